/*
 * FileOperationCallback that handles only deletes. On success it passes the remembered file to
 * SingleImageActivity.onFileDeleted; failed deletes and all rename reports are ignored.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import com.tools.screenshot.utils.FileOperationCallback;

import java.io.File;

/**
 * Takes a deleted image out of the single image screen.
 */
class DeleteCallback implements FileOperationCallback {

	private final SingleImageActivity activity;
	private final File file;

	DeleteCallback(SingleImageActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	/**
	 * Reports the delete.
	 */
	@Override
	public void onDeleted(boolean result) {
		if (result) {
			activity.onFileDeleted(file);
		}
	}

	@Override
	public void onRenamed(boolean result, File newFile) {
	}
}
