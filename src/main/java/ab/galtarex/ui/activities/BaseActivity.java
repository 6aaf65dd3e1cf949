/*
 * Template for the app's screens: subclasses supply a screen name and optional permission
 * requests, and the base does the rest. onCreate sets theme and language before super.onCreate so
 * the first inflation uses them, then asks for each permission not yet granted; onStart reports
 * the screen view; permission results are routed to onPermissionGranted or onPermissionDenied.
 * restart rebuilds the screen so changed settings take effect.
 */
package ab.galtarex.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import java.util.Locale;

import ab.galtarex.ui.permissions.PermissionRequest;
import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.ThemeUtils;
import galtarex.ui.rating.LocaleUtils;

/**
 * Base of the app's screens: applies the saved theme and language before the subclass sets its
 * content, tracks the screen, asks for the screen's permissions and reports their results.
 */
public abstract class BaseActivity extends PermissionActivity {

    /** The name this screen is tracked under. */
    protected abstract String getScreenName();

    /** The permissions this screen needs; none by default. */
    protected PermissionRequest[] getPermissionRequests() {
        // Called in onCreate and again for every result entry, so results match only if it returns
        // the same names and codes each time.
        return new PermissionRequest[0];
    }

    public void onPermissionGranted(PermissionRequest permission) {
    }

    public void onPermissionDenied(PermissionRequest permission) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay before super.onCreate: a theme set later would not style the views the
        // subclass inflates.
        ThemeUtils.applyTheme(this);
        applySavedLocale();
        super.onCreate(savedInstanceState);

        // Asks separately for each missing permission in the order returned; granted ones are
        // skipped.
        for (PermissionRequest request : getPermissionRequests()) {
            if (!hasPermission(request)) {
                ask(request);
            }
        }
    }

    private void applySavedLocale() {
        String language = LocaleUtils.getSavedLocale(this);
        Configuration config = getResources().getConfiguration();
        // Changes the locale only when a language is saved and differs from the current one, so
        // with nothing saved the device language stays. The JVM default is set too, so
        // Locale-dependent formatting follows.
        if (language != null && !language.equals(config.locale.getLanguage())) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    private void ask(final PermissionRequest request) {
        // Explains first only when the request carries a rationale and Android says an explanation
        // should be shown; otherwise the system dialog appears directly. After the explanation,
        // RationaleListener makes the actual request.
        if (request.getRationale() != null
                && ActivityCompat.shouldShowRequestPermissionRationale(this, request.name)) {
            new AlertDialog.Builder(this)
                    .setMessage(request.getRationale())
                    .setPositiveButton(android.R.string.ok, new RationaleListener(this, request))
                    .show();
        } else {
            requestPermission(request);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every start, so returning to the screen counts as a new view.
        Analytics.sendScreenView(this, getScreenName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Bounded by both arrays; an interrupted request delivers empty arrays and so triggers no
        // callback. Each entry is matched by request code and permission name, so results for
        // permissions this screen did not list are ignored.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            for (PermissionRequest request : getPermissionRequests()) {
                if (request.requestCode == requestCode && request.name.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted(request);
                    } else {
                        onPermissionDenied(request);
                    }
                }
            }
        }
    }

    /** Starts this screen again, so that a new theme, language or ad-free state takes effect. */
    public void restart() {
        // Reuses the launching intent so extras such as a start path survive; finishing and then
        // starting gives a fresh instance whose onCreate reapplies theme and language.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
