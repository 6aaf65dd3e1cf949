/*
 * Starts ImagesActivity in directory mode on the folder this card shows, which is the key of the
 * card's folderEntry.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tools.screenshot.tasks.FindImagesTask;
import com.tools.screenshot.ui.activities.ImagesActivity;

/**
 * Opens the images screen on the card's folder.
 */
class CoverClickListener implements View.OnClickListener {

    final FolderView folderView;

    CoverClickListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onClick(View view) {
        Context context = folderView.getContext();
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putExtra("EXTRA_MODE", FindImagesTask.MODE_DIRECTORY);
        // The folder is passed as an absolute path string, not as a File, under EXTRA_DIR_NAME.
        intent.putExtra("EXTRA_DIR_NAME", folderView.folderEntry.getKey().getAbsolutePath());
        context.startActivity(intent);
    }
}
