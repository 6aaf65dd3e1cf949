/*
 * Sends Google Analytics hits through the application's tracker. Static helpers cover the common
 * cases, and trackEvent on an instance builds an event with optional label and value; every path
 * ends in getTracker.
 */
package ab.galtarex.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.taltato.tools.capturescreenplus.CaptureScreenPlusApplication;
import com.taltato.tools.capturescreenplus.TrackerType;

/**
 * Sends screen views and events to the app's tracker.
 */
public class Analytics {

    private final Context context;

    private Analytics(Context context) {
        // Keeps the application context when there is one, so an instance made from an activity
        // does not hold that activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Analytics getInstance(Context context) {
        // Creates a new instance on each call; nothing is cached.
        return new Analytics(context);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action);
        // Label and value are optional: null leaves them off the hit rather than sending an empty
        // one.
        if (label != null) {
            builder.setLabel(label);
        }
        if (value != null) {
            builder.setValue(value);
        }
        getTracker(context).send(builder.build());
    }

    public static void sendScreenView(Context context, String screenName) {
        Tracker tracker = getTracker(context);
        // The screen name stays set on the shared tracker, so later hits from it carry this name
        // until another screen is reported.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        getInstance(context).trackEvent(category, action, label, null);
    }

    public static void trackEvent(Context context, String category, String action) {
        getInstance(context).trackEvent(category, action, null, null);
    }

    /**
     * The application's tracker; never null (a tracker without an id when the application gives none).
     */
    public static Tracker getTracker(Context context) {
        Tracker tracker = null;
        Context app = context.getApplicationContext();
        // Only the app's own Application class can supply the configured tracker; any other
        // application context falls through to the fallback below.
        if (app instanceof CaptureScreenPlusApplication) {
            tracker = ((CaptureScreenPlusApplication) app).getTracker(TrackerType.APP_TRACKER);
        }
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker("");
        }
        return tracker;
    }
}
