/*
 * The button label reads stop or start according to PREF_SERVICE_ENABLED. A click goes through
 * ServiceToggleClickListener, which asks StorageUtils for the opposite state. The label changes
 * only when onServiceToggled receives a ServiceToggledEvent, not on the click itself.
 */
package com.tools.screenshot.ui.widgets;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.ui.events.ServiceToggledEvent;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.taltato.tools.capturescreenplus.R;

/**
 * Starts or stops the capture service (StorageUtils.setServiceEnabled) and shows its state, which is
 * stored under PREF_SERVICE_ENABLED.
 */
public class ServiceToggleButton extends AppCompatButton {

    public ServiceToggleButton(Context context) {
        super(context);
        init();
    }

    public ServiceToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout preview skips reading preferences and attaching the click listener.
        if (isInEditMode()) {
            return;
        }
        showState(isOn(getContext()));
        setOnClickListener(new ServiceToggleClickListener(this));
    }

    public static boolean isOn(Context context) {
        return PrefUtils.get(context, "PREF_SERVICE_ENABLED", false);
    }

    /**
     * Returns the stored flag, exactly as isOn does; no running service is looked up.
     */
    public static boolean isServiceRunning(Context context) {
        return isOn(context);
    }

    public void onServiceToggled(ServiceToggledEvent event) {
        showState(event.enabled);
    }

    private void showState(boolean on) {
        setText(on ? R.string.stop_service : R.string.start_service);
    }
}
