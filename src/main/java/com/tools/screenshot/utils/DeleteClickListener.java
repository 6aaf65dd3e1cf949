/*
 * Runs File.delete when the confirm button is pressed and passes the result straight to the
 * callback. False means the file is still there.
 */
package com.tools.screenshot.utils;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes the file once the user confirms.
 */
class DeleteClickListener implements DialogInterface.OnClickListener {

    final File file;
    final FileOperationCallback callback;

    DeleteClickListener(File file, FileOperationCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onDeleted(file.delete());
    }
}
