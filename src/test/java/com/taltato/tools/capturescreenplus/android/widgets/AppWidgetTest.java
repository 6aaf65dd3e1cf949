/*
 * Drives both home-screen widget providers through Robolectric's widget manager shadow. Widgets
 * are created with their "off" layouts, state() reads the label text from a widget's current
 * views, and tap() clicks the widget, checks that the launched intent targets
 * AppWidgetUpdateHandlerActivity and creates that screen with it. The one test turns the overlay
 * service on from one widget and off from the other, checking that both labels change each time.
 */
package com.taltato.tools.capturescreenplus.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.services.OverlayService;
import com.taltato.tools.capturescreenplus.android.ui.activities.AppWidgetUpdateHandlerActivity;
import com.tools.screenshot.ui.widgets.CaptureScreenshotAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Both home-screen widgets, placed and tapped as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow holds the current views of every widget id that createWidget returns, and state()
     * and tap() look them up by that id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private String state(int widgetId) {
        // The views are looked up again on every call, so a label rewritten after a tap is what
        // gets read.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tv_widget_state)).getText().toString();
    }

    /** Taps the widget and runs the handler screen it opens. */
    private AppWidgetUpdateHandlerActivity tap(int widgetId) {
        // The click fires the widget's pending intent, which shows up as the next started activity
        // of the application shadow.
        widgets.getViewFor(widgetId).findViewById(R.id.ll_widget).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetUpdateHandlerActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run: the handler screen must do its work and call finish within
        // onCreate for the isFinishing checks to pass.
        return Robolectric.buildActivity(AppWidgetUpdateHandlerActivity.class, started).create().get();
    }

    @Test
    public void tapsOnEitherWidgetSwitchServiceAndBothWidgets() {
        // Marks the device as rooted before any widget exists or is tapped.
        PrefUtils.put(app, "PREF_IS_DEV_ROOTED", true);
        int plus = widgets.createWidget(CaptureScreenPlusAppWidgetProvider.class, R.layout.appwidget_capture_screen_plus_off);
        int screenshot = widgets.createWidget(CaptureScreenshotAppWidgetProvider.class,
                R.layout.appwidget_capture_screenshot_off);
        String off = app.getString(R.string.capture_off);
        String on = app.getString(R.string.capture_on);
        assertEquals(off, state(plus));
        assertEquals(off, state(screenshot));

        assertTrue(tap(plus).isFinishing());
        // The first tap must start OverlayService and store PREF_SERVICE_ENABLED as true; the
        // default of false makes a missing value fail.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(PrefUtils.get(app, "PREF_SERVICE_ENABLED", false));
        assertEquals(on, state(plus));
        assertEquals(on, state(screenshot));

        assertTrue(tap(screenshot).isFinishing());
        // Tapping the other widget must stop the same service, and both labels go back to off.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(off, state(plus));
        assertEquals(off, state(screenshot));
    }
}
