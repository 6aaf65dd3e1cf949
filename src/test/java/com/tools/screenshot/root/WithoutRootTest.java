/*
 * Checks the app when no su can be run. Starting the home screen with the launch intent must end
 * the root check and store both root flags as false. A capture request from the notification
 * screen must show the failure toast, leave the save folder empty and start no screen. Both tests
 * poll with idle() until the awaited change appears or 500 rounds pass.
 */
package com.tools.screenshot.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.ScreenshotNotificationRequestActivity;
import com.tools.screenshot.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The app as on a device without root: run only by surefire's execution "without-root", whose PATH has no su. */
@RunWith(RobolectricTestRunner.class)
public class WithoutRootTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The sleep gives work off the main thread real time to finish; idle() then runs whatever it
     * posted to the main looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunFindsNoRoot() throws InterruptedException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // The default of true keeps the loop going until the app writes false; 500 rounds of at
        // least 20 ms cap the wait near 10 seconds, after which the assertions below fail.
        for (int i = 0; i < 500 && PrefUtils.get(app, "PREF_TEST_FOR_ROOT", true); i++) {
            idle();
        }
        assertFalse(PrefUtils.get(app, "PREF_TEST_FOR_ROOT", true));
        // Defaulting to true means this passes only when the app has stored false.
        assertFalse(PrefUtils.get(app, "PREF_IS_DEV_ROOTED", true));
    }

    @Test
    public void captureRequestFailsWithMessageAndNoImage() throws InterruptedException {
        File album = new File(Environment.getExternalStorageDirectory(), "Album");
        PrefUtils.put(app, "PREF_IMAGE_LOC", album.getAbsolutePath());
        Robolectric.buildActivity(ScreenshotNotificationRequestActivity.class).setup();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
        assertEquals(app.getString(R.string.screenshot_failed), ShadowToast.getTextOfLatestToast());
        // The folder must exist, since list() is null otherwise and the test fails with an
        // exception, and it must hold no file.
        assertEquals(0, album.list().length);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
