package com.taltato.tools.capturescreenplus.android.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.taltato.tools.capturescreenplus.android.utils.MediaScanListener;
import com.tools.screenshot.utils.ScreenshotUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the folders that hold images, off the main thread: the save folder and the folders under
 * external storage (hidden ones skipped), the one with the newest image first. The result is kept
 * for the directories screen (getDirectories) and the listener is told.
 */
public class DirectoriesLoaderTask extends AsyncTask<Void, Void, List<File>> {

	private static List<File> directories = new ArrayList<File>();

	private final Context context;
	private final FileFilter imageFilter;
	private DirectoriesLoaderListener listener;

	public DirectoriesLoaderTask(Context context) {
		this.context = context.getApplicationContext();
		this.imageFilter = new MediaScanListener(this.context);
	}

	public void setListener(DirectoriesLoaderListener listener) {
		this.listener = listener;
	}

	/**
	 * The folders the last finished task found.
	 */
	public static synchronized List<File> getDirectories() {
		return new ArrayList<File>(directories);
	}

	private static synchronized void setDirectories(List<File> found) {
		directories = found;
	}

	@Override
	protected List<File> doInBackground(Void... params) {
		final Map<File, Long> newestImage = new HashMap<File, Long>();
		Set<String> visited = new HashSet<String>();
		scan(ScreenshotUtils.getSaveDirectory(context), newestImage, visited);
		scan(Environment.getExternalStorageDirectory(), newestImage, visited);
		List<File> found = new ArrayList<File>(newestImage.keySet());
		Collections.sort(found, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return newestImage.get(rhs).compareTo(newestImage.get(lhs));
			}
		});
		return found;
	}

	/**
	 * Walks dir and its folders once each (links may lead back), noting for every folder that
	 * holds images the time of its newest one.
	 */
	private void scan(File dir, Map<File, Long> newestImage, Set<String> visited) {
		if (dir == null || isCancelled()) {
			return;
		}
		try {
			if (!visited.add(dir.getCanonicalPath())) {
				return;
			}
		} catch (IOException e) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (!file.getName().startsWith(".")) {
					scan(file, newestImage, visited);
				}
			} else if (imageFilter.accept(file)) {
				Long newest = newestImage.get(dir);
				if (newest == null || newest < file.lastModified()) {
					newestImage.put(dir, file.lastModified());
				}
			}
		}
	}

	@Override
	protected void onPostExecute(List<File> found) {
		setDirectories(found);
		if (listener != null) {
			listener.onDirectoriesLoaded();
		}
	}
}
