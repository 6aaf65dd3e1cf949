/*
 * Takes a root screenshot. The shell command runs off the UI thread and writes straight to the
 * target file, and a .jpg target is then decoded and written again as JPEG. On the UI thread the
 * result either shows an error toast, or scans the file, posts the capture feedback and opens the
 * viewer. The trigger is only logged.
 */
package com.taltato.tools.capturescreenplus.android.utils;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.utils.Toasts;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.SingleImageActivity;
import com.tools.screenshot.core.ImageSaver;
import com.tools.screenshot.logging.Logger;

import java.io.File;

/**
 * Runs the device's screencap as root into the file (re-encoded as JPEG for a .jpg), then scans
 * it, gives the capture feedback and opens it, unless the settings save silently.
 */
class ScreenGrabTask extends AsyncTask<Void, Void, Boolean> {

	private static final Logger log = new Logger(ScreenGrabTask.class.getSimpleName());

	private final Application application;
	private final File file;
	private final int trigger;

	ScreenGrabTask(Application application, File file, int trigger) {
		this.application = application;
		this.file = file;
		this.trigger = trigger;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Process process = Runtime.getRuntime().exec(new String[]{"su", "-c",
					"screencap -p '" + file.getAbsolutePath() + "'"});
			// waitFor blocks until su exits. Success needs exit code 0 and a non-empty file, since
			// a missing file has length 0.
			boolean grabbed = process.waitFor() == 0 && file.length() > 0;
			// If decodeFile gives null, write returns false and saveBitmap throws, and the catch
			// below turns that into false.
			if (grabbed && file.getName().endsWith(".jpg")) {
				// the screen grab gives a PNG
				ImageSaver.saveBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), file.getAbsolutePath());
			}
			return grabbed;
		} catch (Exception e) {
			// no su on this device: it is not rooted
			log.error("screen grab failed: %s", e.getMessage());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean captured) {
		log.info("capture by trigger %d: %s", trigger, captured);
		if (!captured) {
			Toasts.showError(application, application.getString(R.string.screenshot_failed));
			return;
		}
		String path = file.getAbsolutePath();
		// The MIME type follows the extension that newFileName picked, so the JPEG and the PNG
		// case are each indexed with their own type.
		MediaScannerConnection.scanFile(application, new String[]{path}, new String[]{file.getName().endsWith(".jpg") ? "image/jpeg" : "image/png"}, null);
		StorageUtils.prepareCapture(application);
		// With the silent setting on, the file is still scanned and the feedback still given, but
		// no viewer opens.
		if (!PrefUtils.get(application, "PREF_SAVE_SILENTLY", false)) {
			SingleImageActivity.startFromApplication(application, path, false);
		}
	}
}
