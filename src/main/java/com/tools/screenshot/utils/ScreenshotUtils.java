/*
 * getSaveDirectory gives the folder FolderLoaderTask lists first. restartService stops and starts
 * whichever service class StorageUtils reports for this context.
 */
package com.tools.screenshot.utils;

import ab.galtarex.prefs.PrefUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;

import java.io.File;

/**
 * The save folder, the capture service restart and the trigger steps text.
 */
public class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /** The folder of the settings (PREF_IMAGE_LOC), else Pictures/&lt;app name&gt;. */
    public static File getSaveDirectory(Context context) {
        String path = PrefUtils.get(context, "PREF_IMAGE_LOC", null);
        // Any stored path wins over the default, even one that does not exist; only an unset value
        // falls back.
        if (path != null) {
            return new File(path);
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
    }

    /** Stops and starts the capture service, so that changed settings apply. */
    public static void restartService(Context context) {
        Intent intent = new Intent(context, StorageUtils.getServiceClass(context));
        // startService also works when nothing was running, so this call starts the service even
        // if it was stopped.
        context.stopService(intent);
        context.startService(intent);
    }

    /** How to take a screenshot with the device's buttons. */
    public static CharSequence getTriggerSteps(Context context) {
        return context.getText(R.string.trigger_steps);
    }
}
