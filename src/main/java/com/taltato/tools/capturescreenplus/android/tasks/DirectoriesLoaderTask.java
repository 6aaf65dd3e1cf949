/*
 * Runs FolderLoaderTask.findFolders in doInBackground and orders the folders by their time. On the
 * main thread, onPostExecute replaces a static list shared by all tasks, then calls the listener.
 * Readers always get a copy of that list.
 */
package com.taltato.tools.capturescreenplus.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.tools.screenshot.ui.tasks.FolderLoaderTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Finds the folders that hold images off the main thread, as FolderLoaderTask does, the one with
 * the newest image first. The result is kept for the directories screen (getDirectories) and the
 * listener is told.
 */
public class DirectoriesLoaderTask extends AsyncTask<Void, Void, List<File>> {

	/**
	 * Shared across instances and starts empty, so readers see no folders until a task finishes.
	 */
	private static List<File> directories = new ArrayList<File>();

	private final Context context;
	private DirectoriesLoaderListener listener;

	public DirectoriesLoaderTask(Context context) {
		this.context = context.getApplicationContext();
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
		final LinkedHashMap<File, LinkedHashSet<File>> folders = FolderLoaderTask.findFolders(context);
		List<File> found = new ArrayList<File>(folders.keySet());
		Collections.sort(found, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// Comparing rhs before lhs sorts newest first: a folder at 200 against one at 100
				// gives -1, so the folder at 200 leads.
				return Long.compare(newest(folders, rhs), newest(folders, lhs));
			}
		});
		return found;
	}

	private static long newest(LinkedHashMap<File, LinkedHashSet<File>> folders, File folder) {
		// Uses the lastModified of the first file in the folder's set as the folder's time.
		return folders.get(folder).iterator().next().lastModified();
	}

	@Override
	protected void onPostExecute(List<File> found) {
		// AsyncTask skips onPostExecute for a cancelled task, so a cancelled older load never
		// replaces the stored list.
		setDirectories(found);
		if (listener != null) {
			listener.onDirectoriesLoaded();
		}
	}
}
