/*
 * Base for the folder and image grids. It inflates the subclass's layout, creates the adapter in
 * onViewCreated and registers with EventBus in onActivityCreated, unregistering in onDestroy.
 * Subclasses decide through selectedImages which images a selection stands for. Delete, share and
 * the selection queries return early, false or 0 when nothing is selected or there is no adapter
 * yet.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.widgets.AutoFitRecyclerView;
import com.tools.screenshot.utils.ImageShareHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * A grid of files with a selection, whose images can be deleted (after asking) or shared. Listens
 * on the event bus while it lives.
 */
abstract class FileGridFragment extends Fragment implements FileClickListener {

	private final int layoutId;
	ObservableScrollViewCallbacks callbacks;
	/**
	 * Null until onViewCreated; the selection methods below check for this before using it.
	 */
	FileGridAdapter adapter;

	FileGridFragment(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * The images the selection stands for.
	 */
	abstract List<File> selectedImages();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// When newInstance set no callbacks, the activity is used if it implements the interface;
		// otherwise the grid gets null.
		if (callbacks == null && getActivity() instanceof ObservableScrollViewCallbacks) {
			callbacks = (ObservableScrollViewCallbacks) getActivity();
		}
		AutoFitRecyclerView recyclerView = (AutoFitRecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setScrollViewCallbacks(callbacks);
		// The fragment is both the adapter's owner, for menu rebuilds and image loads, and its
		// click listener.
		adapter = new FileGridAdapter(this, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus rejects a second register of the same object, so this check lets the method run
		// again without failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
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
		// The images are collected before the dialog, so the count in the question and the files
		// deleted come from the same list.
		List<File> images = selectedImages();
		new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.delete_images_question, images.size()))
				.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(getActivity(), images, adapter))
				.setNegativeButton(android.R.string.no, null)
				.create().show();
	}

	public void shareSelected() {
		if (isSelectionMode()) {
			ImageShareHelper.share(getActivity(), selectedImages());
		}
	}
}
