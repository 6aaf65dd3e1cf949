/*
 * Builds and posts notifications on one fixed channel, and cancels them by tag and id.
 * showNotification wraps every step in one try, so a failure in channel setup, the pending intent,
 * the build or the post is logged with the id and returned as false instead of thrown.
 * cancelNotification has no such guard.
 */
package com.taltato.tools.capturescreenplus.android.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tools.screenshot.logging.Logger;

/**
 * Shows and cancels the app's notifications.
 */
public class NotificationHelper {

	private static final Logger log = new Logger(NotificationHelper.class.getSimpleName());
	private static final String CHANNEL_ID = "capture";

	private NotificationHelper() {
	}

	/**
	 * Shows a notification whose tap starts the launch intent; the extra flags are added to the
	 * notification's flags. Answers whether it was shown.
	 */
	public static boolean showNotification(Context context, int smallIconRes, int largeIconRes, String title,
			String text, Intent launchIntent, String ticker, int extraFlags, int notificationId) {
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose id already exists adds no second channel, so repeating
				// this on every call is harmless; the title also becomes the channel's name.
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
						NotificationManager.IMPORTANCE_LOW));
			}
			// With request code 0 and FLAG_UPDATE_CURRENT, a matching earlier PendingIntent takes
			// this intent's extras; FLAG_IMMUTABLE exists only from Android M, so older versions
			// get 0.
			int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, flags);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
					.setSmallIcon(smallIconRes)
					.setContentTitle(title)
					.setContentText(text)
					.setTicker(ticker)
					.setContentIntent(contentIntent);
			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
			// decodeResource returns null when the resource is not a decodable bitmap; the
			// notification then shows only the small icon.
			if (largeIcon != null) {
				builder.setLargeIcon(largeIcon);
			}
			Notification notification = builder.build();
			// The flags are OR-ed in after build, so they add to what the builder set and clear
			// none of it.
			notification.flags |= extraFlags;
			manager.notify(notificationId, notification);
			return true;
		} catch (Exception e) {
			log.error("notification %d not shown: %s", notificationId, e.getMessage());
			return false;
		}
	}

	public static void cancelNotification(Context context, int notificationId, String tag) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(tag, notificationId);
	}
}
