/*
 * Builds a licenses dialog for the given notices and shows it with AppCompat styling; the activity
 * must be able to show dialogs at call time.
 */
package ab.galtarex.utils;

import android.app.Activity;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.model.Notices;

/**
 * Shows the notices of the libraries the app uses.
 */
public final class LicenseDialogs {

    private LicenseDialogs() {
    }

    public static void show(Activity activity, Notices notices) {
        new LicensesDialog.Builder(activity)
                .setNotices(notices)
                .build()
                .showAppCompat();
    }
}
