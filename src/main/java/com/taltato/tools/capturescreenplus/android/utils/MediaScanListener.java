package com.taltato.tools.capturescreenplus.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the image files of a folder.
 */
public class MediaScanListener implements FileFilter {

	public MediaScanListener(Context context) {
	}

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase(Locale.US);
		return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"));
	}
}
