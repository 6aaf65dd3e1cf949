/*
 * Stores and resolves the user's theme. The saved value is a position shared by ThemeColor,
 * COLORS, STYLES and R.array.colors, so all four must keep the same order and length. Getters read
 * the preference afresh, so after saveTheme colour and name change at once, but the style only on
 * screens created afterwards.
 */
package ab.galtarex.utils;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.util.ThemeColor;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.taltato.tools.capturescreenplus.R;

/**
 * The saved theme: its index in ThemeColor is stored under PREF_THEME; screens apply its style
 * before they set their content.
 */
public final class ThemeUtils {

    private static final String PREF_THEME = "PREF_THEME";

    /** Colour resource of each ThemeColor, in its order. */
    private static final int[] COLORS = {
            R.color.theme_indigo, R.color.theme_blue, R.color.theme_teal, R.color.theme_green,
            R.color.theme_orange, R.color.theme_red, R.color.theme_pink, R.color.theme_purple
    };

    /** Style of each ThemeColor, in its order. */
    private static final int[] STYLES = {
            R.style.Theme_Indigo, R.style.Theme_Blue, R.style.Theme_Teal, R.style.Theme_Green,
            R.style.Theme_Orange, R.style.Theme_Red, R.style.Theme_Pink, R.style.Theme_Purple
    };

    private ThemeUtils() {
    }

    private static int getSavedIndex(Context context) {
        // Gives 0, the first theme, when nothing was saved.
        return PrefUtils.get(context, PREF_THEME, 0);
    }

    /**
     * The index must be 0 to 7; it is stored unchecked, and an index outside that range would
     * throw ArrayIndexOutOfBoundsException in every later lookup.
     */
    public static void saveTheme(Context context, int themeIndex) {
        PrefUtils.put(context, PREF_THEME, themeIndex);
    }

    public static int getColorRes(ThemeColor themeColor) {
        return COLORS[themeColor.ordinal()];
    }

    /** The colour value of the saved theme. */
    public static int getThemeColor(Context context) {
        // Saved index, then ThemeColor, then colour resource, then colour int: index 5 gives RED,
        // theme_red and that colour's value.
        return ContextCompat.getColor(context, getColorRes(ThemeColor.values()[getSavedIndex(context)]));
    }

    public static int getIconColor(Context context) {
        return getThemeColor(context);
    }

    /** The display name of the saved theme, the entry of R.array.colors that the theme picker returns. */
    public static String getThemeName(Context context) {
        // Reads the display array directly by the saved index, so the array must list names in
        // ThemeColor order.
        return context.getResources().getStringArray(R.array.colors)[getSavedIndex(context)];
    }

    /** Sets the saved theme's style; call it before setContentView. */
    public static void applyTheme(Activity activity) {
        activity.setTheme(STYLES[getSavedIndex(activity)]);
    }
}
