/*
 * Toggles the support action bar by scroll direction. Both methods check isShowing first, so
 * repeated scroll events call hide or show only on a change, and an activity without an action bar
 * is ignored.
 */
package com.taltato.tools.capturescreenplus.android.utils;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Hides the toolbar while a list is scrolled up and shows it again when it is scrolled down.
 */
public class ScrollHelper {

	private ScrollHelper() {
	}

	public static void onScrolledUp(AppCompatActivity activity) {
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null && actionBar.isShowing()) {
			actionBar.hide();
		}
	}

	public static void onScrolledDown(AppCompatActivity activity) {
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null && !actionBar.isShowing()) {
			actionBar.show();
		}
	}
}
