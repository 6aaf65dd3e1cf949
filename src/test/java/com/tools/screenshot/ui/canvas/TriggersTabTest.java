/*
 * Robolectric tests that start HomeActivity from the package's launch intent and click controls on
 * its triggers tab. They check what ends up in the PrefUtils preferences, which services are
 * started or stopped, the permission request that is sent and the dialogs that are shown. launch()
 * drains the main looper after setup, and idle() is called again after results that are handled
 * later, so posted work has run before the assertions. Tests that must not depend on the first-run
 * work that firstRunAsksRootShellOnce waits for set PREF_TEST_FOR_ROOT to false before launching.
 */
package com.tools.screenshot.ui.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.services.ScreenshotDirectoryObserverService;
import com.tools.screenshot.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The triggers tab, the first tab of the started app. */
@RunWith(RobolectricTestRunner.class)
public class TriggersTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through create, start and resume (setup) with the launcher's intent for
     * this package, then drains the main looper. A later call makes a new activity that sees the
     * preferences as they are at that moment.
     */
    private HomeActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the tasks queued on the main looper, such as posted callbacks, so their effects show
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceToggleStartsFolderObserverAndShowsState() {
        // Clears the flag that firstRunAsksRootShellOnce waits to see cleared, so this launch
        // starts as it would after that work, and only the toggle changes the state.
        PrefUtils.put(app, "PREF_TEST_FOR_ROOT", false);
        TextView toggle = launch().findViewById(R.id.btn_service_toggle);
        assertEquals(app.getString(R.string.start_service), toggle.getText().toString());

        toggle.performClick();
        // getNextStartedService takes the oldest entry from the shadow's queue, so the observer
        // must be the first service started since launch.
        assertEquals(ScreenshotDirectoryObserverService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(PrefUtils.get(app, "PREF_SERVICE_ENABLED", false));
        assertEquals(app.getString(R.string.stop_service), toggle.getText().toString());

        toggle.performClick();
        // Read with default true, so this passes only if the click wrote false, not if the key is
        // missing.
        assertFalse(PrefUtils.get(app, "PREF_SERVICE_ENABLED", true));
        assertEquals(app.getString(R.string.start_service), toggle.getText().toString());
    }

    @Test
    public void firstRunAsksRootShellOnce() throws InterruptedException {
        launch();
        // Polls at most 500 times with a 20 ms sleep, about 10 seconds in all, draining the main
        // looper each round so work handed back from another thread can finish. It stops as soon
        // as the flag reads false.
        for (int i = 0; i < 500 && PrefUtils.get(app, "PREF_TEST_FOR_ROOT", true); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(PrefUtils.get(app, "PREF_TEST_FOR_ROOT", true));
        assertTrue(PrefUtils.get(app, "PREF_IS_DEV_ROOTED", false));
    }

    @Test
    public void overlaySettingAsksPermissionAndShowsResult() {
        HomeActivity activity = launch();
        CheckBox overlay = activity.findViewById(R.id.cb_overlay);
        assertFalse(overlay.isChecked());

        overlay.performClick();
        // The click must open the system overlay-permission screen for a result with request code
        // 1000; the box is judged only after an answer comes back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(1000, request.requestCode);
        // receiveResult matches the recorded intent to its request and delivers the answer to the
        // activity; a canceled answer, with no permission granted, must leave the box unchecked.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(overlay.isChecked());

        // Grants the permission in Robolectric's settings before the second answer, so the box
        // must now be checked and the preference stored.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(overlay.isChecked());
        assertTrue(PrefUtils.get(app, "PREF_IS_OVERLAY_ENABLED", false));
    }

    @Test
    public void buttonsComboIsForcedOnWithoutRootAndShowsStepsWithRoot() {
        PrefUtils.put(app, "PREF_TEST_FOR_ROOT", false);
        CompoundButton combo = launch().findViewById(R.id.switch_buttons_combo);
        // Kept for comparison after the click: the same dialog object then means the click opened
        // no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        combo.performClick();
        assertTrue(combo.isChecked());
        assertSame(before, ShadowDialog.getLatestDialog());

        PrefUtils.put(app, "PREF_IS_DEV_ROOTED", true);
        // The new activity sees the stored root flag; its first click must store the setting off
        // and its second store it on.
        combo = launch().findViewById(R.id.switch_buttons_combo);
        combo.performClick();
        assertFalse(PrefUtils.get(app, "PREF_BUTTON_COMBO", true));
        combo.performClick();
        assertTrue(PrefUtils.get(app, "PREF_BUTTON_COMBO", false));
        Dialog steps = ShadowDialog.getLatestDialog();
        assertNotSame(before, steps);
        assertEquals(app.getString(R.string.trigger_steps),
                ((TextView) steps.findViewById(R.id.tv_trigger_steps)).getText().toString());
    }

    @Test
    public void notificationAndSilentSaveRowsStoreTheirSettings() {
        PrefUtils.put(app, "PREF_TEST_FOR_ROOT", false);
        // With the service marked enabled, changing the icon setting must restart the observer: a
        // stop, then a start, each read from its own shadow queue.
        PrefUtils.put(app, "PREF_SERVICE_ENABLED", true);
        HomeActivity activity = launch();

        activity.findViewById(R.id.cb_hide_notification_icon).performClick();
        assertTrue(PrefUtils.get(app, "PREF_HIDE_NOTIFICATION_ICON", false));
        String observer = ScreenshotDirectoryObserverService.class.getName();
        assertEquals(observer, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(observer, shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.switch_save_silently).performClick();
        assertTrue(PrefUtils.get(app, "PREF_SAVE_SILENTLY", false));
    }
}
