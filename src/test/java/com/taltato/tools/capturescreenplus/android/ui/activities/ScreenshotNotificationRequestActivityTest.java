/*
 * Checks the screen that a notification tap opens, under Robolectric. With default preferences the
 * screen must finish at once while a capture lands in the Pictures folder named after the app,
 * checked with helpers shared with OverlayServiceTest. With silent saving on, the test polls the
 * main looper until a toast appears, then checks the toast, one shutter sound, a single PNG in the
 * chosen folder and that no screen was started.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaActionSound;
import android.os.Environment;
import android.os.Looper;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.services.OverlayServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A tap on the service's notification starts this screen; the root stand-in is on the PATH. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotNotificationRequestActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationTapCapturesIntoDefaultAlbumAndFinishes() throws Exception {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name));
        // setup() runs the screen through create, start and resume, and the screen must already be
        // finishing by then: the capture goes on after it closes.
        assertTrue(Robolectric.buildActivity(ScreenshotNotificationRequestActivity.class).setup().get().isFinishing());

        // The helpers from OverlayServiceTest are reused, so this capture is judged the same way
        // as one started from the overlay service.
        OverlayServiceTest.assertCapturedInto(album, OverlayServiceTest.awaitImageScreen(app));
    }

    @Test
    public void savingSilentlyCapturesWithSoundAndMessageAndWithoutImageScreen() throws Exception {
        File album = new File(Environment.getExternalStorageDirectory(), "Album");
        // The preferences are written before the screen is built, so the capture it starts reads
        // them.
        PrefUtils.put(app, "PREF_IMAGE_LOC", album.getAbsolutePath());
        PrefUtils.put(app, "PREF_SAVE_SILENTLY", true);
        PrefUtils.put(app, "PREF_DISPLAY_TOAST", true);
        PrefUtils.put(app, "PREF_PLAY_SOUND", true);
        Robolectric.buildActivity(ScreenshotNotificationRequestActivity.class).setup();

        // Each round sleeps 20 ms to give background work real time, then drains the main looper
        // so posted results run; 500 rounds cap the wait near 10 seconds, and the loop stops at
        // the first toast of any kind.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.screenshot_captured)));
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        // album.list() is null if the folder was never made, so a missing folder fails here with
        // an exception; otherwise it must hold exactly one name, ending in .png.
        assertTrue(album.list().length == 1 && album.list()[0].endsWith(".png"));
        // No next started activity shows that silent saving skipped the image screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
