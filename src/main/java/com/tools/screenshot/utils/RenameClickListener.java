/*
 * On OK, trims the typed name, appends the old extension, has FileInfoFormatter.renameTo move the
 * file within its folder, and reports the outcome.
 */
package com.tools.screenshot.utils;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import java.io.File;

/**
 * Renames the file to the entered name plus the old extension.
 */
class RenameClickListener implements DialogInterface.OnClickListener {

    final AppCompatActivity activity;
    final File file;
    final EditText input;
    final FileOperationCallback callback;

    RenameClickListener(AppCompatActivity activity, File file, EditText input, FileOperationCallback callback) {
        this.activity = activity;
        this.file = file;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = input.getText().toString().trim();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // For "shot.png" and the input " new ", the target is "new.png" in the same folder. A name
        // with no dot, or one that starts with a dot, gets no extension.
        File newFile = new File(file.getParentFile(), newName + (dot > 0 ? name.substring(dot) : ""));
        // An empty name short-circuits, so renameTo is never tried and the callback gets false
        // with the old file.
        if (newName.isEmpty() || !FileInfoFormatter.renameTo(activity, file, newFile)) {
            callback.onRenamed(false, file);
        } else {
            callback.onRenamed(true, newFile);
        }
    }
}
