/*
 * Static file helpers; getLatestModifiedTime looks at one folder level only (listFiles is not
 * recursive) and keeps a running maximum of lastModified.
 */
package com.taltato.common.util;

import java.io.File;
import java.io.FileFilter;

public class FileUtils {
	private FileUtils() {
	}

	/**
	 * The newest lastModified of the folder's files that pass the filter; 0 when the folder is
	 * missing, empty or unreadable.
	 */
	public static long getLatestModifiedTime(String dirPath, FileFilter filter) {
		long latest = 0;
		File[] files = new File(dirPath).listFiles(filter);
		if (files != null) {
			for (File file : files) {
				latest = Math.max(latest, file.lastModified());
			}
		}
		return latest;
	}
}
