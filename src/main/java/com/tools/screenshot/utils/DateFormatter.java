/*
 * Creates a new DateFormat on every call, so it uses the default locale at call time and shares no
 * formatter between threads.
 */
package com.tools.screenshot.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date and time of a timestamp in the formats of the current locale.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String formatDate(long time) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }

    public static String formatTime(long time) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time));
    }
}
