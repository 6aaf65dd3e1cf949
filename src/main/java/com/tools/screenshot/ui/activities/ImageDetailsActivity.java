package com.tools.screenshot.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import ab.base.text.TextHelper;
import ab.galtarex.ui.activities.BaseActivity;
import ab.galtarex.utils.ThemeUtils;
import ab.galtarex.utils.Toasts;

import com.taltato.tools.capturescreenplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows image files one page each (ImageDetailsFragment), starting at the intent's
 * "EXTRA_IMAGE_PATH". The optional "EXTRA_IMAGE_PATHS" lists the images to page through;
 * "EXTRA_HIDE_GALLERY" hides the fragment's gallery entry. After a delete, rename or edit the
 * screen returns RESULT_OK.
 */
public class ImageDetailsActivity extends BaseActivity {

    final List<File> files = new ArrayList<>();
    private ViewPager viewPager;
    private ImageDetailsPagerAdapter adapter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);

        String path = getIntent().getStringExtra("EXTRA_IMAGE_PATH");
        if (TextHelper.isEmpty(path)) {
            Toasts.showError(this, getString(R.string.invalid_image_path));
            finish();
            return;
        }

        File file = new File(path);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("EXTRA_IMAGE_PATHS");
        if (paths != null) {
            for (String item : paths) {
                files.add(new File(item));
            }
        }
        if (!files.contains(file)) {
            files.add(0, file);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeUtils.getThemeColor(this));
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new ImageDetailsPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ImagePageListener(this));
        viewPager.setCurrentItem(files.indexOf(file));
        updateTitle();
    }

    @Override
    protected String getScreenName() {
        return "Image Details";
    }

    final void updateTitle() {
        int position = viewPager.getCurrentItem();
        if (position < files.size()) {
            setTitle(files.get(position).getName());
        }
    }

    public boolean isGalleryOptionHidden() {
        return getIntent().getBooleanExtra("EXTRA_HIDE_GALLERY", false);
    }

    /**
     * Drops a deleted image; the screen closes when none is left.
     */
    public void removeImage(File file) {
        files.remove(file);
        if (files.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Puts a renamed image in the place of its old file.
     */
    public void replaceImage(File oldFile, File newFile) {
        int position = files.indexOf(oldFile);
        if (position < 0) {
            files.add(viewPager.getCurrentItem(), newFile);
        } else {
            files.set(position, newFile);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Shows the image at path, reloaded: an edited file in its place, a new file after the
     * current page.
     */
    public void showImage(String path) {
        File file = new File(path);
        int position = files.indexOf(file);
        if (position < 0) {
            position = Math.min(viewPager.getCurrentItem() + 1, files.size());
            files.add(position, file);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        updateTitle();
    }
}
