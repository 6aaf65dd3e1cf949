package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.MultipleImagesActivity;
import com.taltato.tools.capturescreenplus.android.ui.activities.SingleImageActivity;
import com.taltato.tools.capturescreenplus.android.widgets.AutoFitRecyclerView;
import com.tools.screenshot.core.RefreshEvent;
import com.tools.screenshot.utils.ImageShareHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * The grid of the images of one folder, read again on every resume and after a delete; a tap
 * opens the image. With no images left the host shows its message instead.
 */
public class ImagesFragment extends Fragment implements FileClickListener {

	private ObservableScrollViewCallbacks callbacks;
	private String directoryPath;
	private FileGridAdapter adapter;

	public static ImagesFragment newInstance(String directoryPath, ObservableScrollViewCallbacks callbacks) {
		Bundle args = new Bundle();
		args.putString("EXTRA_DIRECTORY_PATH", directoryPath);
		ImagesFragment fragment = new ImagesFragment();
		fragment.setArguments(args);
		fragment.callbacks = callbacks;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		directoryPath = getArguments().getString("EXTRA_DIRECTORY_PATH");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image_grid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (callbacks == null && getActivity() instanceof ObservableScrollViewCallbacks) {
			callbacks = (ObservableScrollViewCallbacks) getActivity();
		}
		AutoFitRecyclerView recyclerView = (AutoFitRecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setScrollViewCallbacks(callbacks);
		adapter = new FileGridAdapter(this, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadImages();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void loadImages() {
		List<File> images = ImageFiles.list(getActivity(), new File(directoryPath));
		if (images.isEmpty() && getActivity() instanceof MultipleImagesActivity) {
			((MultipleImagesActivity) getActivity()).showNoImages();
		} else {
			adapter.setFiles(images);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshEvent event) {
		if (isResumed()) {
			loadImages();
		}
	}

	@Override
	public void onFileClicked(File image) {
		SingleImageActivity.start(getActivity(), image.getAbsolutePath(), false);
	}

	public boolean isSelectionMode() {
		return adapter != null && adapter.hasSelection();
	}

	public int getSelectedCount() {
		return adapter == null ? 0 : adapter.getSelectedCount();
	}

	/**
	 * Clears the selection; true when there was one.
	 */
	public boolean handleBackPressed() {
		if (isSelectionMode()) {
			adapter.clearSelection();
			return true;
		}
		return false;
	}

	/**
	 * Asks, then deletes the selected images.
	 */
	public void deleteSelected() {
		if (!isSelectionMode()) {
			return;
		}
		List<File> images = adapter.getSelectedFiles();
		new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.delete_images_question, images.size()))
				.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(getActivity(), images, adapter))
				.setNegativeButton(android.R.string.no, null)
				.create().show();
	}

	public void shareSelected() {
		if (isSelectionMode()) {
			ImageShareHelper.share(getActivity(), adapter.getSelectedFiles());
		}
	}
}
