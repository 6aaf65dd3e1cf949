package com.tools.screenshot.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Watches the adapter from its creation: shows the empty view while it has no items, hides it
 * otherwise.
 */
class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    final RecyclerView.Adapter<?> adapter;
    final View emptyView;

    EmptyViewObserver(RecyclerView.Adapter<?> adapter, View emptyView) {
        this.adapter = adapter;
        this.emptyView = emptyView;
        adapter.registerAdapterDataObserver(this);
        update();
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
