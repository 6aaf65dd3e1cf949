package com.tools.screenshot.ui.activities;

import android.support.v4.view.ViewPager;

/**
 * Names the shown image in the toolbar of the ImageDetailsActivity.
 */
class ImagePageListener extends ViewPager.SimpleOnPageChangeListener {

    final ImageDetailsActivity activity;

    ImagePageListener(ImageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTitle();
    }
}
