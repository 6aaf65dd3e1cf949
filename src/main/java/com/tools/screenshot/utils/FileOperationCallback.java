package com.tools.screenshot.utils;

import java.io.File;

/**
 * Told the outcome of the rename and delete dialogs of FileInfoFormatter. onStart reports a
 * delete.
 */
public interface FileOperationCallback {

    void onStart(boolean result);

    void onRenamed(boolean result, File newFile);
}
