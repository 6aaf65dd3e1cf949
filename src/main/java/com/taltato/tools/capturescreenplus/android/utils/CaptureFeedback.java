/*
 * Gives the feedback of a finished capture from three settings. The shutter sound and the toast
 * stay off unless enabled; the vibration stays on unless disabled.
 */
package com.taltato.tools.capturescreenplus.android.utils;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.utils.Toasts;

import android.content.Context;
import android.media.MediaActionSound;
import android.os.Vibrator;

import com.taltato.tools.capturescreenplus.R;

/**
 * The capture's sound, message and vibration, each as its setting says.
 */
class CaptureFeedback implements Runnable {

	private final Context context;

	CaptureFeedback(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		if (PrefUtils.get(context, "PREF_PLAY_SOUND", false)) {
			new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
		}
		if (PrefUtils.get(context, "PREF_DISPLAY_TOAST", false)) {
			Toasts.show(context, context.getString(R.string.screenshot_captured));
		}
		if (PrefUtils.get(context, "PREF_VIBRATE", true)) {
			// getSystemService can give null where there is no vibrator service, hence the check.
			// The pulse lasts 100 ms.
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(100);
			}
		}
	}
}
