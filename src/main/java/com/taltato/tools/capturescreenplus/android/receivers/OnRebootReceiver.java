/*
 * On a boot broadcast, when auto start is enabled in preferences, starts OverlayService on rooted
 * devices or ScreenshotDirectoryObserverService otherwise, and records the service as enabled.
 */
package com.taltato.tools.capturescreenplus.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltato.common.util.PrefsManager;
import com.taltato.tools.capturescreenplus.android.services.OverlayService;
import com.taltato.tools.capturescreenplus.android.services.ScreenshotDirectoryObserverService;

/**
 * Starts the screenshot service after the device boots, when auto start on
 * boot is enabled.
 */
public class OnRebootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i;
		PrefsManager pm = new PrefsManager(context);
		boolean autoStartOnBoot = pm.getBoolean("PREF_AUTO_START_ON_BOOT", false);
		if (autoStartOnBoot) {
			// The rooted flag picks the capture path: the overlay service for rooted devices,
			// directory polling for the rest.
			if (pm.getBoolean("PREF_IS_DEV_ROOTED", false)) {
				i = new Intent(context, OverlayService.class);
			} else {
				i = new Intent(context, ScreenshotDirectoryObserverService.class);
			}
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(i);
			// Set only after startService is called, and left untouched when auto start is off.
			pm.putBoolean("PREF_SERVICE_ENABLED", true);
		}
	}
}
