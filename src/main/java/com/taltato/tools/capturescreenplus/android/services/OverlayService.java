/*
 * Runs as a sticky started service offering three ways to trigger a capture, each switched by a
 * preference: a notification, a shake listener on its own thread, and a draggable floating button
 * added to the window manager. onCreate enables the features and stops the service if none is
 * active. The button's touches go to onTouch, which moves the button on drag and captures on tap.
 * onDestroy saves the button position for the next start, removes the button, stops the shared
 * helper and cancels the notification.
 */
package com.taltato.tools.capturescreenplus.android.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.taltato.common.util.PrefsManager;
import com.taltato.tools.capturescreenplus.R;
import ab.galtarex.utils.Analytics;
import com.taltato.tools.capturescreenplus.android.helpers.NotificationHelper;
import com.taltato.tools.capturescreenplus.android.helpers.ServiceHelper;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;
import com.taltato.tools.capturescreenplus.android.ui.activities.ScreenshotNotificationRequestActivity;
import com.google.android.gms.analytics.HitBuilders;

public class OverlayService extends Service implements View.OnTouchListener {

	/**
	 * Static so it is shared across instances; onDestroy stops it and clears it.
	 */
	static ServiceHelper sharedHelper = null;

	OverlayButton overlayView = null;

	private boolean notificationEnabled = false;
	private boolean shakeEnabled = false;
	private boolean overlayEnabled = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private void setUpFeatures() {
		PrefsManager prefsMgr = new PrefsManager(this);
		notificationEnabled = !prefsMgr.getBoolean("PREF_HIDE_NOTIFICATION_ICON", false);
		if (notificationEnabled) {
			Intent launchIntent = new Intent(this, ScreenshotNotificationRequestActivity.class);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The flag is replaced by showNotification's result, so a notification that failed to
			// show does not count as an active feature in the stopSelf check below.
			notificationEnabled =
					NotificationHelper.showNotification(this, R.drawable.ic_launcher, R.drawable.ic_launcher,
							getString(R.string.app_name), getString(R.string.click_to_capture) + "...",
							launchIntent, getString(R.string.starting_service) + "...",
							Notification.FLAG_NO_CLEAR, 1);
		}

		shakeEnabled = prefsMgr.getBoolean("PREF_IS_SHAKE_ENABLED", false);
		if (shakeEnabled) {
			Thread shakeListenerThread = new Thread(new ShakeListener(this));
			shakeListenerThread.start();
		}

		overlayEnabled = prefsMgr.getBoolean("PREF_IS_OVERLAY_ENABLED", true);
		if (overlayEnabled) {
			Bitmap overlayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

			// These are saved in onDestroy; 50, 50 is used before any position has been saved.
			int x = prefsMgr.getInt("PREF_OVERLAY_X_POS", 50);
			int y = prefsMgr.getInt("PREF_OVERLAY_Y_POS", 50);

			final WindowManager.LayoutParams params =
					new WindowManager.LayoutParams(overlayIcon.getWidth(), overlayIcon.getHeight(), x, y,
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

			params.gravity = Gravity.LEFT | Gravity.TOP;
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			if (wm != null) {
				overlayView = new OverlayButton(this, overlayIcon);
				overlayView.setOnTouchListener(this);
				wm.addView(overlayView, params);
			}
		}

		// With no way left to trigger a capture the service ends itself.
		if (!overlayEnabled && !notificationEnabled && !shakeEnabled) {
			stopSelf();
		}
	}

	private void trackServiceStart() {
		Analytics.sendScreenView(this, "Overlay Service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setUpFeatures();
		trackServiceStart();
	}

	@Override
	public void onDestroy() {
		if (overlayView != null) {
			PrefsManager prefsMgr = new PrefsManager(this);
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
			// Stored from the live layout params so the button reappears where the user left it.
			prefsMgr.putInt("PREF_OVERLAY_X_POS", params.x);
			prefsMgr.putInt("PREF_OVERLAY_Y_POS", params.y);
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.removeView(overlayView);
			overlayView = null;
		}

		if (sharedHelper != null) {
			sharedHelper.stop();
			sharedHelper = null;
		}

		NotificationHelper.cancelNotification(this, 1, null);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		trackServiceStart();
		// START_STICKY asks the system to recreate the service after it is killed, which reruns
		// onCreate and setUpFeatures.
		return START_STICKY;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean res = false;
		if (v != null) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				if (wm != null) {
					int top = v.getTop();
					int height = v.getHeight();
					int bottom = top + height;
					int left = v.getLeft();
					int width = v.getWidth();
					int right = left + width;

					int rawX = (int) event.getRawX();
					// Positions the window so the finger sits at its bottom right corner: with
					// left 0 and width 48, rawX 200 gives x = 200 - 48 = 152.
					int x = rawX - right;

					int rawY = (int) event.getRawY();
					int y = rawY - bottom;

					// The bitmap is decoded again on each move only to size the new params the
					// same way setUpFeatures does.
					Bitmap overlayIcon =
							BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

					final WindowManager.LayoutParams params =
							new WindowManager.LayoutParams(overlayIcon.getWidth(), overlayIcon.getHeight(), x, y,
									WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
									| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

					params.gravity = Gravity.LEFT | Gravity.TOP;
					overlayView = (OverlayButton) v;
					wm.updateViewLayout(overlayView, params);
					res = true;
					Analytics.sendEvent(this, "Overlay Service",
							"Overlay Button Moved", "x: " + x + " y: " + y);
				}
			} else if (action == MotionEvent.ACTION_UP && overlayView != null
					&& (overlayView.getLastAction() == MotionEvent.ACTION_DOWN || overlayView.getLastAction() == MotionEvent.ACTION_OUTSIDE)
					&& event.getX() > 0 && event.getY() > 0) {
				// Reached only for an ACTION_UP whose previous action was DOWN or OUTSIDE, so a
				// release after a drag is not a tap, and only at positive x and y relative to the
				// button.
				StorageUtils storage = new StorageUtils();
				storage.captureScreenshot(getApplication(), 2);
				res = true;
				Analytics.getTracker(this).send(new HitBuilders.EventBuilder()
						.setCategory("Overlay Service")
						.setAction("Overlay Button Clicked")
						.build());
			}
			if (overlayView != null) {
				// Recorded after the checks above so the next event compares against this one.
				overlayView.setLastAction(action);
			}

			// Only a touch that neither moved the button nor counted as a tap is a missed click.
			if (!res) {
				Analytics.getTracker(this).send(new HitBuilders.EventBuilder()
						.setCategory("Overlay Service")
						.setAction("Overlay Button Click Missed")
						.setLabel("Due to action: " + action)
						.build());
			}
			
		}
		return res;
	}
}
