/*
 * Holds the cb_overlay checkbox. onSetupView finds it after inflation and calls refresh, which
 * shows the stored choice combined with the current permission. Taps go through
 * OverlayCheckListener, which calls back into canDrawOverlays and requestPermission.
 */
package com.tools.screenshot.ui.widgets;

import ab.galtarex.prefs.PrefUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.taltato.tools.capturescreenplus.R;

/**
 * Checkbox setting for the floating capture button (PREF_IS_OVERLAY_ENABLED, read by OverlayService).
 * It shows as on only while the app may draw over other apps.
 */
public class OverlaySetting extends BaseSettingView {

    private CheckBox checkBox;

    public OverlaySetting(Context context) {
        super(context);
    }

    public OverlaySetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlaySetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverlaySetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSetupView() {
        checkBox = (CheckBox) findViewById(R.id.cb_overlay);
        refresh();
    }

    /** Reads the preference and the permission again. */
    public void refresh() {
        // The listener is detached while the box is set, so a refresh never saves the preference
        // or restarts the service.
        checkBox.setOnCheckedChangeListener(null);
        // A stored true, which is also the default when unset, still shows unchecked without
        // permission. The stored value itself is left unchanged.
        checkBox.setChecked(PrefUtils.get(getContext(), "PREF_IS_OVERLAY_ENABLED", true) && canDrawOverlays());
        checkBox.setOnCheckedChangeListener(new OverlayCheckListener(this));
    }

    boolean canDrawOverlays() {
        // Before Android 6.0 this permission is granted at install, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext());
    }

    /** Opens the system's overlay-permission screen; its result (request 1000) refreshes this row. */
    void requestPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getContext().getPackageName()));
        ((Activity) getContext()).startActivityForResult(intent, 1000);
    }
}
