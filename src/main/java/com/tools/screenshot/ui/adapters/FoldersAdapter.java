package com.tools.screenshot.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.widgets.FolderView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * One FolderView card per entry of the folder map, in the map's order.
 */
public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderHolder> {

    private final Activity activity;
    private final LinkedHashMap<File, LinkedHashSet<File>> folderMap;

    public FoldersAdapter(Activity activity, LinkedHashMap<File, LinkedHashSet<File>> folderMap) {
        this.activity = activity;
        this.folderMap = folderMap;
    }

    public void setEmptyView(View emptyView) {
        new EmptyViewObserver(this, emptyView);
    }

    @Override
    public int getItemCount() {
        return folderMap.size();
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        Map.Entry<File, LinkedHashSet<File>> entry = new ArrayList<>(folderMap.entrySet()).get(position);
        ((FolderView) holder.itemView).setImageFolder(entry);
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        FolderHolder(View itemView) {
            super(itemView);
        }
    }
}
