/*
 * Drives OverlayService through Robolectric service controllers and checks its notification, its
 * draggable floating button, captures by tap and by shake, and the files those captures leave.
 * saveLocation points the save folder at Album before each test. start records each controller so
 * that destroy can end it afterwards. awaitImageScreen and assertCapturedInto are public static,
 * and awaitImageScreen is also used by the folder observer test.
 */
package com.taltato.tools.capturescreenplus.android.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.android.ui.activities.ScreenshotNotificationRequestActivity;
import com.taltato.tools.capturescreenplus.android.ui.activities.SingleImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/** The overlay service as the system starts it; the screen grab goes through the root stand-in on the PATH. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A capture creates this folder, so while it does not exist, no capture has happened.
     */
    private final File album = new File(Environment.getExternalStorageDirectory(), "Album");

    /**
     * Holds the controllers of services started through start, destroyed after each test. A test
     * that destroys one itself clears this list, so it is not destroyed twice.
     */
    private final List<ServiceController<OverlayService>> running = new ArrayList<>();

    private ServiceController<OverlayService> start() {
        // create runs only onCreate. The tests drive the service from the state it is in after
        // that.
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create();
        running.add(controller);
        return controller;
    }

    /** Ends the services a test left running (the shake thread would go on into the next tests). */
    @After
    public void destroy() {
        for (ServiceController<OverlayService> controller : running) {
            controller.destroy();
        }
    }

    @Before
    public void saveLocation() {
        PrefUtils.put(app, "PREF_IMAGE_LOC", album.getAbsolutePath());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. Only the action and the position matter
        // to the handlers under test.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Waits for the capture's background work, then answers the image screen it opened. */
    public static Intent awaitImageScreen(Application app) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 s in all. Each round drains the main
        // looper, so starts posted from background work get recorded. Returns null on timeout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the recorded intent, so a later call will not return
            // the same screen again.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The capture is a real PNG in the album folder, media-scanned and opened by the image screen. */
    public static void assertCapturedInto(File album, Intent started) throws Exception {
        // The PNG case: the file is checked by its extension and by its eight leading bytes.
        assertCapturedInto(album, started, ".png", new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    }

    /** The capture is a file of the extension that starts with the magic bytes; answers it. */
    private static File assertCapturedInto(File album, Intent started, String extension, byte[] magic) throws Exception {
        assertNotNull("no image screen opened", started);
        assertEquals(SingleImageActivity.class.getName(), started.getComponent().getClassName());
        // The image screen receives the saved file's absolute path in EXTRA_IMAGE_FILE_NAME, and
        // that file must lie directly in album.
        File shot = new File(started.getStringExtra("EXTRA_IMAGE_FILE_NAME"));
        assertEquals(album, shot.getParentFile());
        assertTrue(shot.getName().endsWith(extension));
        byte[] head = new byte[magic.length];
        try (FileInputStream in = new FileInputStream(shot)) {
            // read may return fewer bytes for a short file. This check makes that a failure
            // instead of comparing a partly filled array.
            assertEquals(magic.length, in.read(head));
        }
        assertArrayEquals(magic, head);
        // The media scanner shadow records every path it was asked to scan, so this proves the
        // file was handed to the scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getAbsolutePath()));
        return shot;
    }

    @Test
    public void notificationOpensCaptureRequestAndDraggedButtonKeepsItsPlace() {
        // This controller is built without start, so it is not in running, and the test destroys
        // it itself below.
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 is the service's notification, and its content intent must open the
        // capture request screen.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(ScreenshotNotificationRequestActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        View button = controller.get().overlayView;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        // With no earlier position saved, the button starts at 50, 50.
        assertEquals(50, params.x);
        assertEquals(50, params.y);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_MOVE, 300, 400);
        params = (WindowManager.LayoutParams) button.getLayoutParams();
        // The new position is the finger position minus the button's right and bottom edges. For
        // the move to 300, 400, x is 300 - getRight() and y is 400 - getBottom().
        assertEquals(300 - button.getRight(), params.x);
        assertEquals(400 - button.getBottom(), params.y);
        // The finger moved between down and up, so this up ends a drag and must not count as a
        // tap.
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        // a capture makes the album folder at once, before its background work
        assertFalse("the end of a drag captured", album.exists());

        controller.destroy();
        // Destroying the service removes notification 1.
        assertNull(shadowOf(notifications).getNotification(1));
        // A fresh service instance places its button where the drag left it, so the position
        // outlives the destroyed service.
        View moved = start().get().overlayView;
        params = (WindowManager.LayoutParams) moved.getLayoutParams();
        assertEquals(300 - button.getRight(), params.x);
        assertEquals(400 - button.getBottom(), params.y);
    }

    @Test
    public void tapOnButtonCapturesIntoAlbumAndOpensIt() throws Exception {
        View button = start().get().overlayView;
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // A down and an up at the same point with no move in between count as a tap and start a
        // capture.
        touch(button, MotionEvent.ACTION_UP, 5, 5);

        assertCapturedInto(album, awaitImageScreen(app));
        // A capture also vibrates the device for 100 ms.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void captureWithJpegChosenIsRealJpeg() throws Exception {
        // With PREF_SAVE_FORMAT set to JPEG, the file gets a .jpg extension, JPEG leading bytes
        // and the image/jpeg mime type when scanned.
        PrefUtils.put(app, "PREF_SAVE_FORMAT", "JPEG");
        View button = start().get().overlayView;
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);

        File shot = assertCapturedInto(album, awaitImageScreen(app), ".jpg", new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff});
        assertEquals(108, BitmapFactory.decodeFile(shot.getAbsolutePath()).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/jpeg"));
    }

    @Test
    public void shakeCapturesWithoutButtonOrNotification() throws Exception {
        // With shake on and both button and notification off, the service must still capture from
        // the accelerometer alone.
        PrefUtils.put(app, "PREF_IS_SHAKE_ENABLED", true);
        PrefUtils.put(app, "PREF_IS_OVERLAY_ENABLED", false);
        PrefUtils.put(app, "PREF_HIDE_NOTIFICATION_ICON", true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers an accelerometer with the sensor manager shadow, so the service has a sensor
        // to listen to.
        shadowOf(sensors).addSensor(accelerometer);

        ServiceController<OverlayService> controller = start();
        assertNull(controller.get().overlayView);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(1));
        // The listener is not registered at once, so this waits up to 250 times 20 ms, about 5 s,
        // for one to appear before sending events.
        for (int i = 0; i < 250 && shadowOf(sensors).getListeners().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // A still device reads only gravity on z, about 9.8 m/s², and must not trigger a capture.
        float[] still = {0, 0, SensorManager.GRAVITY_EARTH};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, still).build());
        assertFalse("a still device captured", album.exists());
        // This reading has a magnitude of sqrt(30² + 20² + 25²), about 43.9 m/s², more than four
        // times gravity, and counts as a shake.
        float[] shake = {30, 20, 25};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());

        assertCapturedInto(album, awaitImageScreen(app));
        controller.destroy();
        // The controller is already destroyed, so the list is cleared to keep destroy from ending
        // it again.
        running.clear();
        // After destroy, the static sharedHelper is null again and no sensor listener remains.
        assertNull(OverlayService.sharedHelper);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
