/*
 * Callback with no arguments; the listener reads the result from
 * DirectoriesLoaderTask.getDirectories.
 */
package com.taltato.tools.capturescreenplus.android.tasks;

/**
 * Told when a DirectoriesLoaderTask has found the folders that hold images.
 */
public interface DirectoriesLoaderListener {

	void onDirectoriesLoaded();
}
