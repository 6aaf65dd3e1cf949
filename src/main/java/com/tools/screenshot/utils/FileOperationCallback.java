/*
 * onRenamed returns the new file on success and the unchanged original file on failure.
 */
package com.tools.screenshot.utils;

import java.io.File;

/**
 * Told the outcome of the rename and delete dialogs of FileInfoFormatter.
 */
public interface FileOperationCallback {

    void onDeleted(boolean result);

    void onRenamed(boolean result, File newFile);
}
