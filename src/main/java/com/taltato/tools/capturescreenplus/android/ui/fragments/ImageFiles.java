package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.content.Context;

import com.taltato.tools.capturescreenplus.android.utils.MediaScanListener;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The images of folders, in the order of the single image screen.
 */
final class ImageFiles {

	private ImageFiles() {
	}

	/**
	 * The images directly in dir; empty when there are none or dir is no readable folder.
	 */
	static List<File> list(Context context, File dir) {
		List<File> images = new ArrayList<File>();
		File[] files = dir.listFiles(new MediaScanListener(context));
		if (files != null) {
			images.addAll(Arrays.asList(files));
			Collections.sort(images, StorageUtils.fileComparator());
		}
		return images;
	}

	static List<File> list(Context context, Collection<File> dirs) {
		List<File> images = new ArrayList<File>();
		for (File dir : dirs) {
			images.addAll(list(context, dir));
		}
		return images;
	}
}
