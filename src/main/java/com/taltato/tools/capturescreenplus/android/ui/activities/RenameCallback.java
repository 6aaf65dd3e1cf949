/*
 * FileOperationCallback that handles only renames. It keeps the file as it was before the rename
 * and, on success only, passes both the old and new file to the activity. Delete reports are
 * ignored.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import com.tools.screenshot.utils.FileOperationCallback;

import java.io.File;

/**
 * Puts a renamed image in its old place in the single image screen.
 */
class RenameCallback implements FileOperationCallback {

	private final SingleImageActivity activity;
	private final File oldFile;

	RenameCallback(SingleImageActivity activity, File oldFile) {
		this.activity = activity;
		this.oldFile = oldFile;
	}

	@Override
	public void onDeleted(boolean result) {
	}

	@Override
	public void onRenamed(boolean result, File newFile) {
		if (result) {
			activity.onFileRenamed(oldFile, newFile);
		}
	}
}
