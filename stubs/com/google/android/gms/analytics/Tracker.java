// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker: hits go to the log.
// Shortened name its caller uses: a(boolean) = a boolean tracker setting (kept).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private boolean flag;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " screen=" + screenName + " hit=" + hit);
    }

    public void a(boolean flag) {
        this.flag = flag;
    }
}
