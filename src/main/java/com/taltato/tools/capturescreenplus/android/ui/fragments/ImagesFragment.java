/*
 * Reads the folder path from its arguments in onCreate. It lists the folder's images on the main
 * thread at every onResume, and on a RefreshEvent while resumed. The selection is the images
 * themselves, so share and delete act on exactly the picked files.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.os.Bundle;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.MultipleImagesActivity;
import com.taltato.tools.capturescreenplus.android.ui.activities.SingleImageActivity;
import com.tools.screenshot.core.RefreshEvent;
import com.tools.screenshot.tasks.FindImagesTask;

import java.io.File;
import java.util.List;

/**
 * The grid of the images of one folder, read again on every resume and after a delete; a tap
 * opens the image. With no images left the host shows its message instead.
 */
public class ImagesFragment extends FileGridFragment {

	private String directoryPath;

	public ImagesFragment() {
		super(R.layout.fragment_image_grid);
	}

	public static ImagesFragment newInstance(String directoryPath, ObservableScrollViewCallbacks callbacks) {
		Bundle args = new Bundle();
		args.putString("EXTRA_DIRECTORY_PATH", directoryPath);
		ImagesFragment fragment = new ImagesFragment();
		fragment.setArguments(args);
		// Callbacks are not kept in the arguments, so a recreated fragment has none and
		// FileGridFragment uses the activity instead.
		fragment.callbacks = callbacks;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		directoryPath = getArguments().getString("EXTRA_DIRECTORY_PATH");
	}

	@Override
	public void onResume() {
		super.onResume();
		loadImages();
	}

	private void loadImages() {
		List<File> images = FindImagesTask.listImages(new File(directoryPath));
		// With no images, the grid is left as it was and the host activity shows its empty
		// message; any other host gets an empty grid instead.
		if (images.isEmpty() && getActivity() instanceof MultipleImagesActivity) {
			((MultipleImagesActivity) getActivity()).showNoImages();
		} else {
			adapter.setFiles(images);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshEvent event) {
		// A paused fragment skips the reload, since onResume lists the folder again anyway.
		if (isResumed()) {
			loadImages();
		}
	}

	@Override
	public void onFileClicked(File image) {
		SingleImageActivity.start(getActivity(), image.getAbsolutePath(), false);
	}

	@Override
	List<File> selectedImages() {
		return adapter.getSelectedFiles();
	}
}
