/*
 * Holds its own copy of the shown files and a selection set that only contains shown files.
 * setFiles, toggleSelection and clearSelection are the only writers; each notifies RecyclerView of
 * the cells it touched and asks the host activity to rebuild its options menu. Taps reach
 * onItemClicked and toggleSelection through FileViewHolder.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.tasks.FindImagesTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A grid of images or of folders (shown by their newest image and their name). A tap opens the
 * file, or toggles it while something is selected; a long press toggles it. Every change of the
 * selection invalidates the host's menu, which shows the selection.
 */
class FileGridAdapter extends RecyclerView.Adapter<FileViewHolder> {

	private final Fragment fragment;
	private final FileClickListener listener;
	private final List<File> files = new ArrayList<File>();
	/**
	 * Insertion-ordered, so getSelectedFiles returns files in the order they were picked.
	 */
	private final Set<File> selected = new LinkedHashSet<File>();

	FileGridAdapter(Fragment fragment, FileClickListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	/**
	 * Shows these files; what stays of the selection is what is still shown.
	 */
	void setFiles(List<File> newFiles) {
		files.clear();
		files.addAll(newFiles);
		// retainAll reports whether anything was dropped. Selected {a, b} with new files {a, c}
		// leaves {a} and returns true, so the menu is rebuilt; otherwise the menu is left alone.
		boolean selectionChanged = selected.retainAll(files);
		notifyDataSetChanged();
		if (selectionChanged) {
			invalidateMenu();
		}
	}

	List<File> getSelectedFiles() {
		return new ArrayList<File>(selected);
	}

	boolean hasSelection() {
		return !selected.isEmpty();
	}

	int getSelectedCount() {
		return selected.size();
	}

	void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
		invalidateMenu();
	}

	void toggleSelection(int position) {
		File file = files.get(position);
		// remove returns false when the file was not selected, which is the cue to add it, so one
		// call flips the state.
		if (!selected.remove(file)) {
			selected.add(file);
		}
		// Only this cell's mark changes. clearSelection, by contrast, may clear marks anywhere and
		// so redraws every cell.
		notifyItemChanged(position);
		invalidateMenu();
	}

	void onItemClicked(int position) {
		if (hasSelection()) {
			toggleSelection(position);
		} else {
			listener.onFileClicked(files.get(position));
		}
	}

	private void invalidateMenu() {
		FragmentActivity activity = fragment.getActivity();
		// There is no activity while the fragment is detached, and the menu rebuild is then
		// skipped.
		if (activity != null) {
			activity.supportInvalidateOptionsMenu();
		}
	}

	@Override
	public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_file, parent, false);
		return new FileViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(FileViewHolder holder, int position) {
		File file = files.get(position);
		File image = file;
		if (file.isDirectory()) {
			List<File> images = FindImagesTask.listImages(file);
			// A folder is shown by the first file listImages returns, listed again on every bind.
			// A folder with no images gets a blank thumbnail.
			image = images.isEmpty() ? null : images.get(0);
			holder.nameView.setText(file.getName());
			holder.nameView.setVisibility(View.VISIBLE);
		} else {
			holder.nameView.setVisibility(View.GONE);
		}
		if (image != null) {
			Glide.with(fragment).load(image).centerCrop().into(holder.imageView);
		} else {
			// Cleared so a recycled cell does not keep the previous file's thumbnail.
			holder.imageView.setImageDrawable(null);
		}
		holder.selectedView.setVisibility(selected.contains(file) ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return files.size();
	}
}
