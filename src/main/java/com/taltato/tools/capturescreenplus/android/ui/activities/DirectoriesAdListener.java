/*
 * Writes the outcome of each ad load into ImageDirectoriesActivity.adInDialog, so the flag always
 * reflects the latest load: true after a load, false after a failure.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import com.google.android.gms.ads.AdListener;

/**
 * Lets the exit dialog of the directories screen show its ad only once one has loaded.
 */
class DirectoriesAdListener extends AdListener {

	private final ImageDirectoriesActivity activity;

	DirectoriesAdListener(ImageDirectoriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.adInDialog = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		activity.adInDialog = false;
	}
}
