/*
 * Full ad card on NativeAdLayout. After inflation it looks up the icon, title, body,
 * call-to-action and ad-choices container by id, and returns them from the getters that
 * NativeAdLayout requires. Each getter returns null until onFinishInflate has run.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;

public class NativeAdView extends NativeAdLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView actionView;
    private LinearLayout adChoicesContainer;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getActionView() {
        return actionView;
    }

    @Override
    public LinearLayout getAdChoicesViewContainer() {
        return adChoicesContainer;
    }

    @Override
    public TextView getBodyView() {
        return bodyView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after inflation, so all lookups happen here and not in the
        // constructors.
        super.onFinishInflate();

        iconView = (ImageView) findViewById(R.id.iv_icon);

        titleView = (TextView) findViewById(R.id.tv_title);
        bodyView = (TextView) findViewById(R.id.tv_body);

        actionView = (TextView) findViewById(R.id.tv_cta);

        adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
    }
}
