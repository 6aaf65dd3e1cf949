package com.tools.screenshot.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.canvas.FoldersFragment;
import com.tools.screenshot.ui.canvas.TriggersFragment;

/**
 * The home screen's two tabs: the capture triggers and the screenshot folders.
 */
class HomePagerAdapter extends FragmentPagerAdapter {

    private final HomeActivity activity;

    HomePagerAdapter(HomeActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? TriggersFragment.newInstance() : FoldersFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(position == 0 ? R.string.tab_triggers : R.string.tab_folders);
    }
}
