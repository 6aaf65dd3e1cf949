/*
 * Saves the floating-button choice, then either asks for the overlay permission or restarts a
 * running service.
 */
package com.tools.screenshot.ui.widgets;

import ab.galtarex.prefs.PrefUtils;

import android.content.Context;
import android.widget.CompoundButton;

import com.tools.screenshot.utils.ScreenshotUtils;

class OverlayCheckListener implements CompoundButton.OnCheckedChangeListener {

    final OverlaySetting setting;

    OverlayCheckListener(OverlaySetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = setting.getContext();
        PrefUtils.put(context, "PREF_IS_OVERLAY_ENABLED", isChecked);
        // Turning the option on without permission opens the system screen instead of restarting;
        // the preference is already saved by then. Turning it off, or on with permission granted,
        // restarts the service if it is on.
        if (isChecked && !setting.canDrawOverlays()) {
            setting.requestPermission();
        } else if (ServiceToggleButton.isServiceRunning(context)) {
            ScreenshotUtils.restartService(context);
        }
    }
}
