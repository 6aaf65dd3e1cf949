/*
 * Settings row whose checkbox shows the preference PREF_HIDE_NOTIFICATION_ICON, which is false
 * when unset. The checkbox is set from the preference before the listener is attached. Later
 * changes go to a NotificationCheckListener that is given this view.
 */
package com.tools.screenshot.ui.widgets;

import ab.galtarex.prefs.PrefUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.taltato.tools.capturescreenplus.R;

public class NotificationSetting extends BaseSettingView {
    public NotificationSetting(Context context) {
        super(context);
    }

    public NotificationSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * No setup is needed here; the checkbox is bound in onFinishInflate.
     */
    @Override
    protected void onSetupView() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        CheckBox cbHideNotificationIcon = (CheckBox) findViewById(R.id.cb_hide_notification_icon);

        // Setting the checked state before attaching the listener keeps this initial value from
        // being handled as a user change.
        cbHideNotificationIcon.setChecked(
                PrefUtils.get(getContext(), "PREF_HIDE_NOTIFICATION_ICON",
                        false));

        cbHideNotificationIcon.setOnCheckedChangeListener(new NotificationCheckListener(this));
    }
}
