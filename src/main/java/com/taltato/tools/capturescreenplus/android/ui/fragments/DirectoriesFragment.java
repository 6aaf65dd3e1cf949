/*
 * Fills the grid from the stored result of the last DirectoriesLoaderTask as soon as the view
 * exists. Once the activity exists, it starts a fresh task, and again on every RefreshEvent; each
 * finished task makes it reread the stored list. It holds at most one task: a new load cancels the
 * previous one, and onDestroy cancels whichever is running.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.tasks.DirectoriesLoaderListener;
import com.taltato.tools.capturescreenplus.android.tasks.DirectoriesLoaderTask;
import com.taltato.tools.capturescreenplus.android.ui.activities.MultipleImagesActivity;
import com.tools.screenshot.core.RefreshEvent;
import com.tools.screenshot.tasks.FindImagesTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the folders that hold images. It shows the folders found last at once and looks
 * again (also after a delete); a tap opens the folder's images.
 */
public class DirectoriesFragment extends FileGridFragment implements DirectoriesLoaderListener {

	private View emptyView;
	private DirectoriesLoaderTask loader;

	public DirectoriesFragment() {
		super(R.layout.fragment_directories);
	}

	public static DirectoriesFragment newInstance(ObservableScrollViewCallbacks callbacks) {
		DirectoriesFragment fragment = new DirectoriesFragment();
		// Used when the view is created. If the system recreates the fragment through the
		// no-argument constructor, this is null and FileGridFragment falls back to the activity.
		fragment.callbacks = callbacks;
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyView = view.findViewById(R.id.tv_message);
		// Must run after super.onViewCreated, which creates the adapter used here.
		showDirectories();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// super registers this fragment on the event bus before the first load starts.
		loadDirectories();
	}

	@Override
	public void onDestroy() {
		if (loader != null) {
			loader.cancel(true);
			loader = null;
		}
		super.onDestroy();
	}

	private void loadDirectories() {
		if (loader != null) {
			loader.cancel(true);
		}
		loader = new DirectoriesLoaderTask(getActivity());
		loader.setListener(this);
		loader.execute();
	}

	private void showDirectories() {
		List<File> directories = DirectoriesLoaderTask.getDirectories();
		adapter.setFiles(directories);
		emptyView.setVisibility(directories.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDirectoriesLoaded() {
		// adapter is null until onViewCreated, which reads the stored list anyway.
		if (adapter != null) {
			showDirectories();
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshEvent event) {
		// EventBus calls onEventMainThread on the main thread, which is where AsyncTask.execute
		// must be called.
		loadDirectories();
	}

	@Override
	public void onFileClicked(File directory) {
		MultipleImagesActivity.start(getActivity(), directory.getAbsolutePath());
	}

	/**
	 * The images of the selected folders.
	 */
	@Override
	List<File> selectedImages() {
		List<File> images = new ArrayList<File>();
		// Keeps the order in which folders were picked and lists each folder afresh on this
		// thread, so deleting folders deletes the images inside them.
		for (File directory : adapter.getSelectedFiles()) {
			images.addAll(FindImagesTask.listImages(directory));
		}
		return images;
	}

	public boolean isInSelectionMode() {
		return isSelectionMode();
	}

	public int getSelectedItemCount() {
		return getSelectedCount();
	}
}
