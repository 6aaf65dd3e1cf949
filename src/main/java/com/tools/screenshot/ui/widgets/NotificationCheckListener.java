/*
 * Saves the checkbox state under PREF_HIDE_NOTIFICATION_ICON. When the service flag is on, it then
 * restarts the service so the change takes effect.
 */
package com.tools.screenshot.ui.widgets;

import ab.galtarex.prefs.PrefUtils;

import android.content.Context;
import android.widget.CompoundButton;

import com.tools.screenshot.utils.ScreenshotUtils;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationSetting setting;

    NotificationCheckListener(NotificationSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = setting.getContext();
        // Saved before the restart, so the restarted service reads the new value.
        PrefUtils.put(context, "PREF_HIDE_NOTIFICATION_ICON", isChecked);
        // a running service builds its notification again
        if (ServiceToggleButton.isServiceRunning(context)) {
            ScreenshotUtils.restartService(context);
        }
    }
}
