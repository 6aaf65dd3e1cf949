/*
 * Wraps Toast.makeText with fixed durations: show uses LENGTH_SHORT, while showError uses
 * LENGTH_LONG so errors stay visible longer.
 */
package ab.galtarex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown to the user.
 */
public final class Toasts {

    private Toasts() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
