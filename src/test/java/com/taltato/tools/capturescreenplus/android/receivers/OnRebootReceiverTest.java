package com.taltato.tools.capturescreenplus.android.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.android.services.ScreenshotDirectoryObserverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnRebootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootWithAutoStartStartsFolderObserverWithoutRoot() {
        PrefUtils.put(app, "PREF_AUTO_START_ON_BOOT", true);

        new OnRebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenshotDirectoryObserverService.class.getName(), started.getComponent().getClassName());
        assertTrue(PrefUtils.get(app, "PREF_SERVICE_ENABLED", false));
    }

    @Test
    public void bootWithoutAutoStartStartsNothing() {
        new OnRebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(PrefUtils.get(app, "PREF_SERVICE_ENABLED", false));
    }
}
