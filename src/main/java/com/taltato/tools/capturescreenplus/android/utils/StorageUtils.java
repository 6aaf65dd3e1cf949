/*
 * Manages where captures go and how they start. The album folder comes from the save-location
 * setting and is created on demand. File names join a prefix, a millisecond timestamp and the
 * extension of the save format. Captures run through ScreenGrabTask, which later calls
 * prepareCapture. The capture service is picked by the rooted flag and switched together with the
 * stored state, the app widgets and an EventBus event.
 */
package com.taltato.tools.capturescreenplus.android.utils;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.ui.callbacks.Callback;
import ab.galtarex.ui.events.ServiceToggledEvent;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import ab.common.io.FileComparators;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.canvas.SettingsFragment;

import com.taltato.tools.capturescreenplus.android.services.OverlayService;
import com.taltato.tools.capturescreenplus.android.services.ScreenshotDirectoryObserverService;
import com.taltato.tools.capturescreenplus.android.widgets.CaptureScreenPlusAppWidgetProvider;
import com.tools.screenshot.ui.widgets.CaptureScreenshotAppWidgetProvider;
import com.tools.screenshot.utils.ScreenshotUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The album folder, the root screen grab and the capture service switch.
 */
public class StorageUtils {

	public StorageUtils() {
	}

	/**
	 * Grabs the screen through the root shell into a new file of the settings' save format in the
	 * album folder. The trigger says what asked for it: 0 the notification, 1 a shake, 2 the overlay button.
	 */
	public void captureScreenshot(Application application, int trigger) {
		// The folder must exist before screencap writes into it.
		prepareAlbum(application);
		String name = newFileName(application, "Screenshot_");
		new ScreenGrabTask(application, new File(getAlbumPath(application), name), trigger).execute();
	}

	/** The prefix and the time, with the extension of the save format of the settings. */
	private static String newFileName(Context context, String prefix) {
		// The setting is compared case-insensitively. Only JPEG gives .jpg; any other value gives
		// .png.
		String extension = "JPEG".equalsIgnoreCase(SettingsFragment.getSaveFormat(context)) ? ".jpg" : ".png";
		// Locale.US keeps the digits ASCII whatever the device language. The milliseconds keep two
		// captures in the same second apart, giving names of the form
		// Screenshot_yyyyMMdd-HHmmss-SSS.png.
		return prefix + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + extension;
	}

	public static Comparator<File> newestFirstComparator() {
		// Most recently modified first, the same order as fileComparator.
		return FileComparators.LAST_MODIFIED_DESC;
	}

	/** The save location of the settings. */
	public static String getAlbumPath(Context context) {
		return ScreenshotUtils.getSaveDirectory(context).getAbsolutePath();
	}

	public static void prepareAlbum(Context context) {
		// mkdirs returns false both on failure and when the folder already exists, so its result
		// is not used here. createSaveFile checks the folder afterwards.
		new File(getAlbumPath(context)).mkdirs();
	}

	/** Gives the capture's sound, message and vibration, as the settings ask, on the main thread. */
	public static void prepareCapture(Context context) {
		// Posting to the main looper lets background callers use this. The application context
		// keeps the queued runnable from holding an activity.
		new Handler(Looper.getMainLooper()).post(new CaptureFeedback(context.getApplicationContext()));
	}

	/** The capture service of this device: the overlay where it is rooted, else the folder observer. */
	public static Class<?> getServiceClass(Context context) {
		// An unset flag counts as not rooted, so the folder observer is the default.
		if (PrefUtils.get(context, "PREF_IS_DEV_ROOTED", false)) {
			return OverlayService.class;
		}
		return ScreenshotDirectoryObserverService.class;
	}

	/**
	 * Starts or stops the capture service, stores the state, rebuilds the app widgets, posts a
	 * ServiceToggledEvent and hands the new state to the callback (may be null).
	 */
	public static void setServiceEnabled(Context context, boolean enable, Callback<Boolean> callback) {
		if (enable) {
			// Starting a service that already runs only delivers another start command to it.
			context.startService(new Intent(context, getServiceClass(context)));
		} else {
			// both, in case the root test answered after the service was started
			context.stopService(new Intent(context, OverlayService.class));
			context.stopService(new Intent(context, ScreenshotDirectoryObserverService.class));
		}
		// The stored state follows the request, not a check of the running service.
		PrefUtils.put(context, "PREF_SERVICE_ENABLED", enable);

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		if (widgetManager != null) {
			ComponentName plus = new ComponentName(context, CaptureScreenPlusAppWidgetProvider.class);
			// Each provider gets its rebuilt views for all of its placed widget ids. With none
			// placed, the id array is empty.
			widgetManager.updateAppWidget(widgetManager.getAppWidgetIds(plus),
					CaptureScreenPlusAppWidgetProvider.buildRemoteViews(context));
			ComponentName screenshot = new ComponentName(context, CaptureScreenshotAppWidgetProvider.class);
			widgetManager.updateAppWidget(widgetManager.getAppWidgetIds(screenshot),
					CaptureScreenshotAppWidgetProvider.createViews(context));
		}

		// Posted after the state is stored, so subscribers reading PREF_SERVICE_ENABLED see the
		// new value.
		EventBus.getDefault().post(new ServiceToggledEvent(enable));
		if (callback != null) {
			callback.onResult(enable);
		}
	}

	/** The ad unit of the banners (banner true) or of the interstitial. */
	public static String getAdUnitId(Context context, boolean banner) {
		return context.getString(banner ? R.string.ad_unit_banner : R.string.ad_unit_interstitial);
	}

	/** Colours the status bar (darkColorRes) and the action bar (colorRes). */
	public static void setBarColors(AppCompatActivity activity, int darkColorRes, int colorRes) {
		// setStatusBarColor exists only from API 21, so older devices keep their status bar
		// colour. The action bar is coloured on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, darkColorRes));
		}
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, colorRes)));
		}
	}

	/** The order of the image screens: the newest first. */
	public static Comparator<File> fileComparator() {
		return FileComparators.LAST_MODIFIED_DESC;
	}

	/**
	 * The path of a new file in the album folder, named by the time, with the extension of the
	 * save format of the settings.
	 */
	public static String createSaveFile(Context context) throws IOException {
		// prepareAlbum does not use mkdirs' result, so the folder is checked here and a missing
		// one becomes an IOException.
		prepareAlbum(context);
		File album = new File(getAlbumPath(context));
		if (!album.isDirectory()) {
			throw new IOException("no album folder " + album);
		}
		// Same naming as screenshots, with the Drawing_ prefix.
		return new File(album, newFileName(context, "Drawing_")).getAbsolutePath();
	}
}
