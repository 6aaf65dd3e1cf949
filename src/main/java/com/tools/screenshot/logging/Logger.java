package com.tools.screenshot.logging;

import android.content.Context;
import android.util.Log;

import ab.galtarex.utils.Analytics;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Writes to the Android log under one tag. A message with arguments is a format string.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public void debug(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void log(String message, Object... args) {
        debug(message, args);
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void warn(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void error(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /**
     * Logs the error and sends it as an exception hit.
     */
    public void reportError(Context context, Throwable error, boolean fatal, String message, Object... args) {
        String text = format(message, args);
        Log.e(tag, text, error);
        Analytics.getTracker(context).send(new HitBuilders.ExceptionBuilder()
                .setDescription(tag + ": " + text)
                .setFatal(fatal)
                .build());
    }

    public void report(Context context, Throwable error, boolean fatal, String message, Object... args) {
        reportError(context, error, fatal, message, args);
    }
}
