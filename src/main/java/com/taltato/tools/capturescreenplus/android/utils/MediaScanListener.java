/*
 * A FileFilter that keeps a file exactly when FindImagesTask.isImage accepts it; nothing else
 * enters the decision.
 */
package com.taltato.tools.capturescreenplus.android.utils;

import android.content.Context;

import com.tools.screenshot.tasks.FindImagesTask;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the image files of a folder.
 */
public class MediaScanListener implements FileFilter {

	public MediaScanListener(Context context) {
	}

	@Override
	public boolean accept(File file) {
		return FindImagesTask.isImage(file);
	}
}
