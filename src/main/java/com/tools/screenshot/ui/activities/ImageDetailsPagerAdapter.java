package com.tools.screenshot.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.tools.screenshot.ui.canvas.ImageDetailsFragment;

/**
 * One ImageDetailsFragment per file of the ImageDetailsActivity. Every change of the list builds
 * the pages anew, so renamed and edited files are loaded again.
 */
class ImageDetailsPagerAdapter extends FragmentStatePagerAdapter {

    final ImageDetailsActivity activity;

    ImageDetailsPagerAdapter(ImageDetailsActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageDetailsFragment.newInstance(activity.files.get(position).getAbsolutePath());
    }

    @Override
    public int getCount() {
        return activity.files.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
