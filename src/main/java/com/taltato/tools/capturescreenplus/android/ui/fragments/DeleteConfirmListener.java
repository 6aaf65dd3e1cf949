/*
 * Positive-button handler of the delete question. It holds the image list fixed when the dialog
 * was built, so later selection changes do not alter what gets deleted. The which argument is
 * ignored.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.tools.screenshot.tasks.DeleteFilesTask;

import java.io.File;
import java.util.List;

/**
 * Deletes the images once the user confirms, clearing the selection; the task's RefreshEvent then reloads the grids.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final List<File> images;
	private final FileGridAdapter adapter;

	DeleteConfirmListener(Context context, List<File> images, FileGridAdapter adapter) {
		this.context = context;
		this.images = images;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears the selection first, so the grid marks and the menu reset at once instead of
		// waiting for the delete to finish.
		adapter.clearSelection();
		new DeleteFilesTask(context, images).start();
	}
}
