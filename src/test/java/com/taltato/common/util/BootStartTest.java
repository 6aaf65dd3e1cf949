package com.taltato.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.android.receivers.OnRebootReceiver;
import com.taltato.tools.capturescreenplus.android.services.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings written by the newer screens (PrefUtils) are what the boot receiver reads (PrefsManager). */
@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    @Test
    public void bootStartsTheOverlayServiceChosenInSettings() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.put(app, "PREF_AUTO_START_ON_BOOT", true);
        PrefUtils.put(app, "PREF_IS_DEV_ROOTED", true);

        new OnRebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        assertTrue(PrefUtils.get(app, "PREF_SERVICE_ENABLED", false));
    }
}
