/*
 * Retries loading folders when the grant button, wired in FoldersFragment.onViewCreated, is
 * tapped; this requests the permission again if it is still missing.
 */
package com.tools.screenshot.ui.canvas;

import android.view.View;

class GrantPermissionClickListener implements View.OnClickListener {

    final FoldersFragment fragment;

    GrantPermissionClickListener(final FoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadFolders();
    }
}
