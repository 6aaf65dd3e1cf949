/*
 * Sets up the app process: onCreate loads the AsyncTask class and registers four icon font modules
 * with Iconify, and getTracker hands out one cached analytics Tracker per TrackerType, built from
 * a tracking id chosen by the running package name.
 */
package com.taltato.tools.capturescreenplus;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;

import java.util.HashMap;

public class CaptureScreenPlusApplication extends Application {
	private HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	/**
	 * Returns the tracking id for the three known package names; any other or empty package name
	 * yields null.
	 */
	private String getTrackingId() {
		String trackingId = null;
		String packageName = getPackageName();
		if (packageName != null && !packageName.isEmpty()) {
			if (packageName.equals("com.tools.screenshot")) {
				trackingId = "UA-XXXXXXXX-5";
			} else if (packageName.equals("com.taltato.tools.capturescreenplus")) {
				trackingId = "UA-XXXXXXXX-11";
			} else if (packageName.equals("com.tools.screenshot_pro")) {
				trackingId = "UA-XXXXXXXX-15";
			}
		}
		return trackingId;
	}

	/**
	 * Gets the {@link Tracker} for the given type, creating it on first request.
	 */
	public synchronized Tracker getTracker(TrackerType trackerId) {
		// Only APP_TRACKER is ever built, so any other type returns null; when no tracking id
		// exists nothing is cached and a later call tries again, and synchronized keeps two
		// threads from both building one.
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			if (trackerId == TrackerType.APP_TRACKER) {
				String trackingId = getTrackingId();
				if (trackingId != null && !trackingId.isEmpty()) {
					Tracker tracker = analytics.newTracker(trackingId);
					trackers.put(trackerId, tracker);
				}
			}
		}
		return trackers.get(trackerId);
	}

	@Override
	public void onCreate() {
		try {
			// Loads the AsyncTask class before super.onCreate; any Throwable is swallowed so
			// startup continues.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		super.onCreate();
		// The icon fonts the app draws with.
		Iconify.with(new MaterialModule())
				.with(new MaterialCommunityModule())
				.with(new FontAwesomeModule())
				.with(new EntypoModule());
	}

}
