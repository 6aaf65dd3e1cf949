/*
 * Opens the directory picker at the current save directory; the result returns to the settings
 * fragment under request code 1.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.ui.activities.SelectDirectoryActivity;

import android.view.View;

import com.tools.screenshot.utils.ScreenshotUtils;

class DirectoryClickListener implements View.OnClickListener {

  final SettingsFragment owner;

  DirectoryClickListener(SettingsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    SelectDirectoryActivity.startForResult(owner, ScreenshotUtils.getSaveDirectory(owner.getContext()).getAbsolutePath(), 1);
  }
}
