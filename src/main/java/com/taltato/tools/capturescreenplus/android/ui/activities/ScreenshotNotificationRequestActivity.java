/*
 * Captures a screenshot through StorageUtils with the application context and 0, logs an analytics
 * event, then finishes at once without showing any layout.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;
import ab.galtarex.utils.Analytics;

public class ScreenshotNotificationRequestActivity extends Activity {

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  StorageUtils storageUtils = new StorageUtils();
	  storageUtils.captureScreenshot(getApplication(), 0);
	  Analytics.trackEvent(this, "Overlay Service", "Capture Notification Cicked");
	  finish();
	 }
}
