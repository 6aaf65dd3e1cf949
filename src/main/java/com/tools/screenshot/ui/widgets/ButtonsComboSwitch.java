/*
 * Settings switch for the preference PREF_BUTTON_COMBO, default true, built on BaseSwitchView.
 * While isToggleEnabled is false, the switch is forced on at construction, on each change and
 * whenever the base class reports a switch change, so it cannot be turned off. When toggling is
 * allowed, turning the switch on shows a dialog with the trigger steps from ScreenshotUtils, and
 * the base class then handles the change.
 */
package com.tools.screenshot.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;
import com.joanzapata.iconify.IconDrawable;
import com.tools.screenshot.utils.ScreenshotUtils;

public class ButtonsComboSwitch extends BaseSwitchView
        implements CompoundButton.OnCheckedChangeListener {


    public ButtonsComboSwitch(Context context) {
        super(context);
        init();
    }

    public ButtonsComboSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonsComboSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor, no preference checks or listeners are set up.
        if (isInEditMode()) {
            return;
        }

        ensureChecked();

        // Registered after ensureChecked, so the forced check at construction does not reach
        // onCheckedChanged.
        setOnCheckedChangeListener(this);
    }

    /**
     * Turns the switch on when toggling is not enabled. Otherwise it leaves the switch as it is.
     */
    public void ensureChecked() {
        if (!isToggleEnabled()) {
            setChecked(true);
        }
    }

    @Override
    protected String getPreference() {
        return "PREF_BUTTON_COMBO";
    }

    @Override
    protected boolean getPreferenceDefaultValue() {
        return true;
    }

    @Override
    protected String getSwitchText() {
        return getContext().getString(R.string.buttons_combo);
    }

    @Override
    protected String getCategory() {
        return "Button Combo";
    }


    @Override
    protected void onSwitchChanged(boolean isChecked) {
        ensureChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While toggling is not enabled the switch is kept on
        if (!isToggleEnabled()) {
            if (isChecked == false) {
                setChecked(true);
            }
            // Returning before super keeps the rejected change from reaching the base class.
            return;
        }

        if (isChecked) {
            @SuppressLint("InflateParams")
            View view = View.inflate(getContext(), R.layout.dialog_trigger_steps, null);

            TextView tvTriggerSteps = (TextView) view.findViewById(R.id.tv_trigger_steps);

            tvTriggerSteps.setText(ScreenshotUtils.getTriggerSteps(getContext()));

            IconDrawable icon = new IconDrawable(getContext(), com.joanzapata.iconify.fonts.MaterialIcons.md_camera)
                    .colorRes(R.color.black);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setIcon(icon)
                    .setTitle(getContext().getString(R.string.to_take_a_screenshot))
                    .setView(view)
                    .setPositiveButton(getContext().getString(android.R.string.ok), null);

            builder.create().show();
        }

        // super runs for both states; for on, it runs after the dialog has been shown.
        super.onCheckedChanged(buttonView, isChecked);
    }
}
