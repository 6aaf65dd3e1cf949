package com.tools.screenshot.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The image grid over the fragment's list (never replaced, only changed in place). A tap opens
 * the image screen, or toggles the image while a selection exists; a long press toggles it.
 * Every change of the selection rebuilds the host's menu.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageHolder> {

    /** Request code of the image screen; its RESULT_OK makes the host list the images again. */
    public static final int REQUEST_IMAGE_DETAILS = 1;

    final Activity activity;
    private final List<File> files;
    private final LinkedHashSet<File> selectedFiles = new LinkedHashSet<>();

    public ImagesAdapter(Activity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
    }

    public void setEmptyView(View emptyView) {
        new EmptyViewObserver(this, emptyView);
    }

    File getFile(int position) {
        return files.get(position);
    }

    void openImage(File file) {
        Intent intent = new Intent(activity, ImageDetailsActivity.class);
        intent.putExtra("EXTRA_IMAGE_PATH", file.getAbsolutePath());
        // The image screen pages through the images of this grid.
        ArrayList<String> paths = new ArrayList<>();
        for (File item : files) {
            paths.add(item.getAbsolutePath());
        }
        intent.putStringArrayListExtra("EXTRA_IMAGE_PATHS", paths);
        activity.startActivityForResult(intent, REQUEST_IMAGE_DETAILS);
    }

    void toggleSelection(int position) {
        File file = files.get(position);
        if (!selectedFiles.remove(file)) {
            selectedFiles.add(file);
        }
        notifyItemChanged(position);
        activity.invalidateOptionsMenu();
    }

    public boolean hasSelection() {
        return !selectedFiles.isEmpty();
    }

    public boolean isAllSelected() {
        return !files.isEmpty() && selectedFiles.size() == files.size();
    }

    public void selectAll() {
        selectedFiles.addAll(files);
        notifyDataSetChanged();
        activity.invalidateOptionsMenu();
    }

    public void clearSelection() {
        selectedFiles.clear();
        notifyDataSetChanged();
        activity.invalidateOptionsMenu();
    }

    public Collection<File> getSelectedFiles() {
        return selectedFiles;
    }

    public Collection<File> getSelectedItems() {
        return selectedFiles;
    }

    public void removeFile(File file) {
        int position = files.indexOf(file);
        selectedFiles.remove(file);
        if (position >= 0) {
            files.remove(position);
            notifyItemRemoved(position);
        }
        activity.invalidateOptionsMenu();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
        ImageHolder holder = new ImageHolder(view);
        view.setOnClickListener(new ImageClickListener(this, holder));
        view.setOnLongClickListener(new ImageLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        File file = files.get(position);
        Glide.with(activity)
                .load(file)
                .centerCrop()
                .into(holder.imageView);
        holder.selectedView.setVisibility(selectedFiles.contains(file) ? View.VISIBLE : View.GONE);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View selectedView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            selectedView = itemView.findViewById(R.id.view_selected);
        }
    }
}
