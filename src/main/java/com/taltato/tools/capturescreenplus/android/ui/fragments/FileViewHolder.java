/*
 * Looks up the cell's views once and sends both tap kinds to the adapter using the cell's current
 * position. The adapter fills the views in onBindViewHolder.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;

/**
 * One cell of a file grid: the thumbnail, the name of a folder and the selection mark.
 */
class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	final ImageView imageView;
	final TextView nameView;
	final View selectedView;
	private final FileGridAdapter adapter;

	FileViewHolder(FileGridAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		imageView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
		nameView = (TextView) itemView.findViewById(R.id.tv_name);
		selectedView = itemView.findViewById(R.id.v_selected);
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int position = getAdapterPosition();
		// NO_POSITION means the item was removed, or the data changed before layout caught up; the
		// tap is then dropped.
		if (position != RecyclerView.NO_POSITION) {
			adapter.onItemClicked(position);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int position = getAdapterPosition();
		if (position != RecyclerView.NO_POSITION) {
			adapter.toggleSelection(position);
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
