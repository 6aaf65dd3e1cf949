package com.tools.screenshot.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on an image: toggles it while a selection exists, opens it otherwise.
 */
class ImageClickListener implements View.OnClickListener {

    final ImagesAdapter adapter;
    final ImagesAdapter.ImageHolder holder;

    ImageClickListener(ImagesAdapter adapter, ImagesAdapter.ImageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.hasSelection()) {
            adapter.toggleSelection(position);
        } else {
            adapter.openImage(adapter.getFile(position));
        }
    }
}
