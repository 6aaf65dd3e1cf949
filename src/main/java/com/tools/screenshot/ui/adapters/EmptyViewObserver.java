package com.tools.screenshot.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the empty view while the adapter has no items, and hides it otherwise.
 */
class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    final RecyclerView.Adapter<?> adapter;
    final View emptyView;

    EmptyViewObserver(RecyclerView.Adapter<?> adapter, View emptyView) {
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    void update() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }
}
