/*
 * rename and delete each build an AlertDialog whose OK button is a RenameClickListener or a
 * DeleteClickListener. The caller learns the outcome only through FileOperationCallback, and
 * cancel calls nothing. renameTo is the shared step that moves the file and then has MediaScanner
 * scan both the old and the new path.
 */
package com.tools.screenshot.utils;

import ab.galtarex.utils.media.MediaScanner;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.taltato.tools.capturescreenplus.R;

import java.io.File;
import java.util.Locale;

/**
 * Names and sizes of files, and the rename and delete dialogs of the image screens.
 */
public final class FileInfoFormatter {

    private FileInfoFormatter() {
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    /**
     * The size in B, KB or MB, e.g. "1.5 MB".
     */
    public static String getFileSize(File file) {
        long bytes = file.length();
        // The thresholds use 1024. For example, 1023 bytes gives "1023 B", 1536 gives "1.5 KB" and
        // 1572864 gives "1.5 MB". The default locale may use a comma as the decimal mark.
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    /**
     * Asks the new name (the extension is kept) and renames the file in its folder. The callback
     * gets onRenamed(false, file) when the name is empty, taken or the rename fails.
     */
    public static void rename(AppCompatActivity activity, File file, FileOperationCallback callback) {
        String name = file.getName();
        // dot > 0 keeps a name starting with a dot, such as ".nomedia", whole, and "a.b.png" is
        // shown as "a.b".
        int dot = name.lastIndexOf('.');
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(dot > 0 ? name.substring(0, dot) : name);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rename_image)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new RenameClickListener(activity, file, input, callback))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    /**
     * Asks for confirmation and deletes the file; the callback gets onDeleted(deleted).
     */
    public static void delete(AppCompatActivity activity, File file, FileOperationCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_image)
                .setMessage(activity.getString(R.string.delete_image_question, file.getName()))
                .setPositiveButton(android.R.string.ok, new DeleteClickListener(file, callback))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    static boolean renameTo(AppCompatActivity activity, File file, File newFile) {
        // An existing target is refused before renameTo is called, so a file already holding the
        // new name is not replaced.
        if (newFile.exists() || !file.renameTo(newFile)) {
            return false;
        }
        MediaScanner scanner = new MediaScanner(activity);
        scanner.scanFile(file.getAbsolutePath());
        scanner.scanFile(newFile.getAbsolutePath());
        return true;
    }
}
