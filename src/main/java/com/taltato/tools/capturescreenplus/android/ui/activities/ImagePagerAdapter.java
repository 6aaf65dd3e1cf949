/*
 * FragmentStatePagerAdapter that reads the activity's imageFiles list at every call, so its pages
 * follow the list as the activity changes it. A null list counts as no pages.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taltato.tools.capturescreenplus.android.ui.fragments.ImageFragment;

import java.io.File;

/**
 * One page per image of the single image screen, in the order of its list.
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private final SingleImageActivity activity;

	ImagePagerAdapter(SingleImageActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page is a new ImageFragment that gets only the absolute path, so it loads the file
		// by itself.
		return ImageFragment.newInstance(((File) activity.imageFiles.get(position)).getAbsolutePath());
	}

	@Override
	public int getCount() {
		return activity.imageFiles == null ? 0 : activity.imageFiles.size();
	}

	/**
	 * Pages are rebuilt after every change of the list (a rename or a delete), so none shows a
	 * stale file.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
