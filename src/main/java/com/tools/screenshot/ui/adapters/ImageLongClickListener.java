package com.tools.screenshot.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A long press on an image toggles it, which starts a selection.
 */
class ImageLongClickListener implements View.OnLongClickListener {

    final ImagesAdapter adapter;
    final ImagesAdapter.ImageHolder holder;

    ImageLongClickListener(ImagesAdapter adapter, ImagesAdapter.ImageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        adapter.toggleSelection(position);
        return true;
    }
}
