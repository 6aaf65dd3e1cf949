/*
 * Ad card layout that binds its title, body, call-to-action and ad-choices container after
 * inflation and hands them to NativeAdLayout through its getters. NativeAdFolderView extends it
 * with a cover image.
 */
package com.tools.screenshot.ui.widgets;

import ab.galtarex.util.Typefaces;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;

/**
 * Ad card without an icon: getIconView always returns null, and callers have to accept that. The
 * title uses the title typeface from Typefaces.
 */
public class NativeAdViewTriggers extends NativeAdLayout {

    private TextView titleView;
    private TextView bodyView;
    private TextView actionView;
    private LinearLayout adChoicesContainer;

    public NativeAdViewTriggers(Context context) {
        super(context);
    }

    public NativeAdViewTriggers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdViewTriggers(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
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
        return null;
    }

    @Override
    public String getPlacementId() {
        return "YOUR_PLACEMENT_ID";
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.tv_title);
        // The typeface is applied here because titleView exists only after inflation.
        titleView.setTypeface(Typefaces.title(getContext()));

        bodyView = (TextView) findViewById(R.id.tv_body);

        adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);

        actionView = (TextView) findViewById(R.id.tv_cta);
    }
}
