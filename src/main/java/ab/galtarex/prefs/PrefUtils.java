/*
 * Typed get and put wrappers around the default SharedPreferences; callers pass a Context and a
 * key, and the default value's type picks the overload.
 */
package ab.galtarex.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings. Every preference helper of the app (this one, PrefsManager)
 * works on the one default SharedPreferences, so a key written through one is read through another.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    /**
     * Looked up on every call rather than cached, so any Context works and all reads and writes
     * reach the same default file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Overloads are chosen by the default's type: get(c, k, 0) reads an int, get(c, k, 0L) a long.
     * Reading a key with another type than it was written with throws ClassCastException, e.g.
     * PREF_THEME written as int and read with 0L.
     */
    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once, so a get right after sees the new value, while
     * the disk write happens in the background.
     */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
