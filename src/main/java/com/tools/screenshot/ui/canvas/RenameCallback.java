/*
 * Receives the outcome of a rename started from ImageDetailsFragment's menu. On success it runs
 * the fragment's reloadImage and shows a confirmation toast. When the host is
 * ImageDetailsActivity, it also swaps the old file for the new one there and sets the activity
 * result to OK.
 */
package com.tools.screenshot.ui.canvas;

import android.app.Activity;
import android.widget.Toast;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.utils.FileOperationCallback;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;

import java.io.File;

class RenameCallback implements FileOperationCallback {
    final ImageDetailsFragment fragment;
    final android.support.v7.app.AppCompatActivity activity;

    RenameCallback(ImageDetailsFragment fragment, android.support.v7.app.AppCompatActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Delete results are ignored by this callback.
     */
    @Override
    public void onDeleted(boolean result) {
    }

    @Override
    public void onRenamed(boolean result, File newFile) {
        if (!result) {
            return;
        }

        // fragment.imageFile is not updated here, so both reloadImage and replaceImage below get
        // the path from before the rename.
        this.fragment.reloadImage();

        Toast.makeText(this.activity, this.fragment.getString(R.string.renamed_successfully),
                Toast.LENGTH_SHORT).show();

        if (this.activity instanceof ImageDetailsActivity) {
            ((ImageDetailsActivity) this.activity).replaceImage(fragment.imageFile, newFile);

            activity.setResult(Activity.RESULT_OK);
        }
    }
}
