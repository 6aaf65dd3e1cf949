/*
 * Runs ScreenshotDirectoryObserverService under Robolectric against a real Pictures/Screenshots
 * folder. A newly written screenshot must move into the save folder Album and, unless saving
 * silently, open in the image screen. folders sets the save location and writes an older file
 * before each test. controller holds the running service so that destroy can end it, and a test
 * that destroys it itself sets it to null.
 */
package com.taltato.tools.capturescreenplus.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.android.ui.activities.ImageDirectoriesActivity;
import com.taltato.tools.capturescreenplus.android.ui.activities.SingleImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

/** The folder observer of devices without root, as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotDirectoryObserverServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File album = new File(Environment.getExternalStorageDirectory(), "Album");
    private final File screenshots = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
    private ServiceController<ScreenshotDirectoryObserverService> controller;

    @Before
    public void folders() throws Exception {
        PrefUtils.put(app, "PREF_IMAGE_LOC", album.getAbsolutePath());
        // mkdirs answers false when the folder already exists, so each test needs a fresh folder.
        assertTrue(screenshots.mkdirs());
        File old = write("old.png");
        // The file is dated 60000 ms, one minute, in the past, and the first test checks that it
        // stays where it is.
        old.setLastModified(System.currentTimeMillis() - 60000);
    }

    private File write(String name) throws Exception {
        File file = new File(screenshots, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A four-byte file is enough, because the tests check only where the file ends up, not
            // its content.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    /** Ends the polling thread, which would otherwise go on into the next tests. */
    @After
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void newScreenshotMovesToAlbumAndOpens() throws Exception {
        controller = Robolectric.buildService(ScreenshotDirectoryObserverService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 2000 marks the running observer, and its content intent opens the folder
        // list.
        Notification running = shadowOf(notifications).getNotification(2000);
        assertEquals(ImageDirectoriesActivity.class.getName(),
                shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());

        // This file is written after the service has started, so it is new to the observer.
        File shot = write("Screenshot_1.png");
        // waits out the service's polling and its 5 s hand-over delay
        Intent started = OverlayServiceTest.awaitImageScreen(app);

        File moved = new File(album, "Screenshot_1.png");
        assertTrue(moved.exists());
        assertFalse(shot.exists());
        assertTrue(new File(screenshots, "old.png").exists());
        assertEquals(SingleImageActivity.class.getName(), started.getComponent().getClassName());
        // The image screen gets the path of the moved file in Album, not the original path.
        assertEquals(moved.getAbsolutePath(), started.getStringExtra("EXTRA_IMAGE_FILE_NAME"));
        controller.destroy();
        // Set to null so that destroy does not end the service a second time.
        controller = null;
        // Destroying the service also removes notification 2000.
        assertNull(shadowOf(notifications).getNotification(2000));
    }

    @Test
    public void savingSilentlyMovesWithoutOpening() throws Exception {
        // With PREF_SAVE_SILENTLY the file is still moved, but no screen may open.
        PrefUtils.put(app, "PREF_SAVE_SILENTLY", true);
        controller = Robolectric.buildService(ScreenshotDirectoryObserverService.class).create();
        File moved = new File(album, write("Screenshot_2.png").getName());
        // Polls up to 500 times 20 ms, about 10 s, until the moved file shows up in the album.
        for (int i = 0; i < 500 && !moved.exists(); i++) {
            Thread.sleep(20);
        }
        // the image screen would be opened right after the move, on the same thread
        Thread.sleep(300);

        assertTrue(moved.exists());
        // Drains the main looper so that a screen start posted there would be recorded before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
