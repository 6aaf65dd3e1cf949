/*
 * Maps the app's text roles to system font families by name through Typeface.create; the roles
 * differ only in family and style, with the app name bold condensed.
 */
package ab.galtarex.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces the app draws its texts with (system families; the app ships no font files).
 */
public final class Typefaces {

    private Typefaces() {
    }

    public static Typeface primary(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface secondary(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface title(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface appName(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}
