package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.tasks.DirectoriesLoaderListener;
import com.taltato.tools.capturescreenplus.android.tasks.DirectoriesLoaderTask;
import com.taltato.tools.capturescreenplus.android.ui.activities.MultipleImagesActivity;
import com.taltato.tools.capturescreenplus.android.widgets.AutoFitRecyclerView;
import com.tools.screenshot.core.RefreshEvent;
import com.tools.screenshot.utils.ImageShareHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * The grid of the folders that hold images. It shows the folders found last at once and looks
 * again (also after a delete); a tap opens the folder's images.
 */
public class DirectoriesFragment extends Fragment implements FileClickListener, DirectoriesLoaderListener {

	private ObservableScrollViewCallbacks callbacks;
	private FileGridAdapter adapter;
	private View emptyView;
	private DirectoriesLoaderTask loader;

	public static DirectoriesFragment newInstance(ObservableScrollViewCallbacks callbacks) {
		DirectoriesFragment fragment = new DirectoriesFragment();
		fragment.callbacks = callbacks;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_directories, container, false);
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
		emptyView = view.findViewById(R.id.tv_message);
		showDirectories();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loadDirectories();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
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
		if (adapter != null) {
			showDirectories();
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshEvent event) {
		loadDirectories();
	}

	@Override
	public void onFileClicked(File directory) {
		MultipleImagesActivity.start(getActivity(), directory.getAbsolutePath());
	}

	public boolean isInSelectionMode() {
		return adapter != null && adapter.hasSelection();
	}

	public int getSelectedItemCount() {
		return adapter == null ? 0 : adapter.getSelectedCount();
	}

	/**
	 * Clears the selection; true when there was one.
	 */
	public boolean handleBackPressed() {
		if (isInSelectionMode()) {
			adapter.clearSelection();
			return true;
		}
		return false;
	}

	/**
	 * Asks, then deletes the images of the selected folders.
	 */
	public void deleteSelected() {
		if (!isInSelectionMode()) {
			return;
		}
		List<File> images = ImageFiles.list(getActivity(), adapter.getSelectedFiles());
		new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.delete_images_question, images.size()))
				.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(getActivity(), images, adapter))
				.setNegativeButton(android.R.string.no, null)
				.create().show();
	}

	/**
	 * Shares the images of the selected folders.
	 */
	public void shareSelected() {
		if (isInSelectionMode()) {
			ImageShareHelper.share(getActivity(), ImageFiles.list(getActivity(), adapter.getSelectedFiles()));
		}
	}
}
