/*
 * Static launchers for outside activities. Every path ends in start(), which adds the new-task
 * flag when needed and turns a missing handler into a logged warning, so none of these methods
 * throws for an unhandled intent.
 */
package ab.galtarex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.logging.Logger;

/**
 * Intents to pages outside the app: feedback mail, store page, web links, the app's social pages
 * and plain-text sharing.
 */
public final class Intents {

    static final Logger logger = new Logger(Intents.class.getSimpleName());

    private Intents() {
    }

    /** A mail to be written, with the app name in the subject; the user picks the address. */
    public static void sendFeedback(Context context) {
        // A mailto URI without an address opens a blank mail; the subject is feedback_subject
        // formatted with the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.feedback_subject, context.getString(R.string.app_name)));
        start(context, intent);
    }

    /** The store page of a package: the store app where there is one, its web page otherwise. */
    public static void openStorePage(Context context, String packageName, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Checked before starting: on a device with no app for the store scheme, the same
        // ACTION_VIEW intent is pointed at the store's web page so a browser can take it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(getStoreUrl(packageName)));
        }
        start(context, Intent.createChooser(intent, chooserTitle));
    }

    /** Opens a web address through a chooser with the given title. */
    public static void open(Context context, String url, String title) {
        // The chooser lets the user pick a handler each time; an address without a handler only
        // logs a warning.
        start(context, Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), title));
    }

    public static String getAppUrl(Context context) {
        // Web store address of this app's own package, fit for sharing.
        return getStoreUrl(context.getPackageName());
    }

    public static void openFacebook(Context context) {
        view(context, context.getString(R.string.facebook_page));
    }

    public static void openTwitter(Context context) {
        view(context, context.getString(R.string.twitter_page));
    }

    public static void openGooglePlus(Context context) {
        view(context, context.getString(R.string.google_plus_page));
    }

    /** Shares a text through a chooser with the given title. */
    public static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title serves both as subject and as chooser title.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, title));
    }

    private static String getStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    private static void view(Context context, String url) {
        // No chooser here, so the default handler for the address opens directly.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.warn("nothing handles %s", intent);
        }
    }
}
