package com.tools.screenshot.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.ScreenshotNotificationRequestActivity;
import com.tools.screenshot.ui.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The app as on a device without root: runs where no su is on the PATH (surefire execution "without-root"). */
@RunWith(RobolectricTestRunner.class)
public class WithoutRootTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noSuOnPath() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            assumeFalse(new File(dir, "su").canExecute());
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunFindsNoRoot() throws InterruptedException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        for (int i = 0; i < 500 && PrefUtils.get(app, "PREF_TEST_FOR_ROOT", true); i++) {
            idle();
        }
        assertFalse(PrefUtils.get(app, "PREF_TEST_FOR_ROOT", true));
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
        assertEquals(0, album.list().length);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
