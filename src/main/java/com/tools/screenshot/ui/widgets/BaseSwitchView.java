/*
 * Switch whose checked state mirrors a boolean preference named by the subclass. init loads the
 * label and the stored state when the view is built. onCheckedChanged writes the new state back,
 * records an On or Off analytics event under the subclass's category, and then hands over to
 * onSwitchChanged.
 */
package com.tools.screenshot.ui.widgets;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.utils.Analytics;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A switch stored under the subclass's preference. The subclass attaches itself as the listener.
 */
public abstract class BaseSwitchView extends SwitchCompat implements CompoundButton.OnCheckedChangeListener {

    public BaseSwitchView(Context context) {
        super(context);
        init();
    }

    public BaseSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout preview has no real preferences, so setup is skipped there.
        if (isInEditMode()) {
            return;
        }
        // Called from the constructor, before subclass fields are initialised, so getSwitchText,
        // getPreference and getPreferenceDefaultValue must not rely on those fields.
        setText(getSwitchText());
        setChecked(PrefUtils.get(getContext(), getPreference(), getPreferenceDefaultValue()));
    }

    /** Whether this trigger may be switched off: only where the rooted device has other triggers. */
    protected boolean isToggleEnabled() {
        return PrefUtils.get(getContext(), "PREF_IS_DEV_ROOTED", false);
    }

    protected abstract String getPreference();

    protected abstract boolean getPreferenceDefaultValue();

    protected abstract String getSwitchText();

    protected abstract String getCategory();

    protected abstract void onSwitchChanged(boolean isChecked);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written before the subclass reacts, so onSwitchChanged already sees
        // the new stored value.
        PrefUtils.put(getContext(), getPreference(), isChecked);
        Analytics.getInstance(getContext()).trackEvent(getCategory(), isChecked ? "On" : "Off", null, null);
        onSwitchChanged(isChecked);
    }
}
