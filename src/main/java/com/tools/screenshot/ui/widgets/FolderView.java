/*
 * Card for one folder of images: a cover, the folder name, the image count, and share and delete
 * buttons that act on every file in the folder. onFinishInflate binds the child views and
 * listeners. setImageFolder must then be called before the buttons are used, because shareImages
 * and deleteImages read folderEntry. Clicks on the cover go to a CoverClickListener that is given
 * this view.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.tools.screenshot.tasks.DeleteFilesTask;
import com.tools.screenshot.utils.ImageShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

public class FolderView extends CardView implements View.OnClickListener {
    /**
     * The key is the folder and the value is its image files in insertion order. Package-visible;
     * it is set only by setImageFolder.
     */
    Map.Entry<File, LinkedHashSet<File>> folderEntry;
    private ImageView coverView;
    private TextView titleView;
    private TextView subtitleView;

    public FolderView(Context context) {
        super(context);
    }

    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public FolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
    }

    /**
     * Builds a file URI for each image, in set order, and hands the list to ImageShareHelper.
     */
    private void shareImages() {
        LinkedHashSet<File> fileSet = folderEntry.getValue();
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File file : fileSet) {
            imageUris.add(Uri.fromFile(file));
        }

        ImageShareHelper.shareImages(getContext(), imageUris);
    }

    private void deleteImages() {
        LinkedHashSet<File> fileSet = folderEntry.getValue();
        // Deletion runs in DeleteFilesTask. This view does not change its own title or count
        // afterwards.
        new DeleteFilesTask(getContext(), fileSet).start();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, which are told apart by view id.
        int id = v.getId();
        if (id == R.id.ib_share) {
            shareImages();
        } else if (id == R.id.ib_delete) {
            deleteImages();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        coverView = (ImageView) this.findViewById(R.id.iv_cover);

        coverView.setOnClickListener(new CoverClickListener(this));

        titleView = (TextView) this.findViewById(R.id.tv_title);

        subtitleView = (TextView) this.findViewById(R.id.tv_subtitle);


        ImageButton ibtnShare = (ImageButton) this.findViewById(R.id.ib_share);

        ibtnShare.setOnClickListener(this);
        ibtnShare.setImageDrawable(new IconDrawable(getContext(), com.joanzapata.iconify.fonts.MaterialIcons.md_share));

        ImageButton ibtnDelete = (ImageButton) this.findViewById(R.id.ib_delete);
        ibtnDelete.setOnClickListener(this);
        ibtnDelete.setImageDrawable(new IconDrawable(getContext(), com.joanzapata.iconify.fonts.MaterialIcons.md_delete));
    }

    public void setImageFolder(Map.Entry<File, LinkedHashSet<File>> entry) {
        LinkedHashSet<File> imageFiles = entry.getValue();

        if (imageFiles != null && !imageFiles.isEmpty()) {
            // The first image serves as the folder cover
            for (File file : imageFiles) {
                // For a LinkedHashSet, the first element is the first file that was added.
                Glide.with(getContext())
                        .load(file)
                        .asBitmap()
                        .into(coverView);

                break;
            }
        }

        titleView.setText(entry.getKey().getName());
        // For 12 files, the subtitle reads 12 followed by the localized images string.
        subtitleView.setText(String.format("%d %s", imageFiles.size(),
                getContext().getString(R.string.images)));

        folderEntry = entry;
    }
}
