/*
 * Checks what the boot broadcast does under Robolectric. Each test sets preferences with
 * PrefUtils, then calls boot, which sends the broadcast and drains the main looper so the declared
 * receivers run. Each test then reads the next started service and the saved PREF_SERVICE_ENABLED
 * flag.
 */
package com.taltato.tools.capturescreenplus.android.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.android.services.ScreenshotDirectoryObserverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnRebootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's boot broadcast, delivered to the receivers the manifest declares for it. */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootWithAutoStartStartsFolderObserverWithoutRoot() {
        PrefUtils.put(app, "PREF_AUTO_START_ON_BOOT", true);

        boot();

        // Only the first service started after boot is examined, and it must be the folder
        // observer.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenshotDirectoryObserverService.class.getName(), started.getComponent().getClassName());
        assertTrue(PrefUtils.get(app, "PREF_SERVICE_ENABLED", false));
    }

    @Test
    public void bootWithoutAutoStartStartsNothing() {
        boot();

        assertNull(shadowOf(app).getNextStartedService());
        // The false default also passes when the key was never written. So this shows only that
        // boot did not store true.
        assertFalse(PrefUtils.get(app, "PREF_SERVICE_ENABLED", false));
    }
}
