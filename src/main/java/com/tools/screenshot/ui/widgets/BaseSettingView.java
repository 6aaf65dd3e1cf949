/*
 * Base row that waits for its children to exist. onFinishInflate calls the abstract onSetupView,
 * so subclasses can look up child views by id there.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A setting row of the triggers section; its children come from the layout. The subclass sets
 * itself up once they are inflated.
 */
public abstract class BaseSettingView extends LinearLayout {

    public BaseSettingView(Context context) {
        super(context);
    }

    public BaseSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs once per inflation, after super.onFinishInflate. A view built in code without inflation
     * never receives this call.
     */
    protected abstract void onSetupView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onSetupView();
    }
}
