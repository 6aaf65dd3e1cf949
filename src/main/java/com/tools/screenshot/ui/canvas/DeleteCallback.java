/*
 * Handles the result of a delete on behalf of an image-details fragment. On success it reloads the
 * fragment's image and shows a toast. When the host is an ImageDetailsActivity, it also removes
 * the fragment's file from that activity and sets the result to OK.
 */
package com.tools.screenshot.ui.canvas;

import android.app.Activity;
import android.widget.Toast;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;
import com.tools.screenshot.utils.FileOperationCallback;

import java.io.File;

class DeleteCallback implements FileOperationCallback {

    final ImageDetailsFragment fragment;

    final android.support.v7.app.AppCompatActivity activity;

    DeleteCallback(ImageDetailsFragment fragment, android.support.v7.app.AppCompatActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onDeleted(boolean result) {
        // A false result does nothing: no reload, no toast, and the activity result is left
        // unchanged.
        if(result) {
            fragment.reloadImage();
            Toast.makeText(activity, fragment.getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show();

            if(activity instanceof ImageDetailsActivity) {
                ((ImageDetailsActivity)activity).removeImage(fragment.imageFile);
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onRenamed(boolean result, File renamedFile) {
    }

}
