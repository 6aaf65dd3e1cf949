/*
 * loadAd creates a NativeAd for the current placement id and attaches a NativeAdBinder. The binder
 * calls show when the ad arrives and then notifies the caller's listener. show copies the title,
 * body and call to action into the subclass's views, registers the card for interaction, and makes
 * the card visible. The placement id is read only when loadAd runs, so it must be set before that
 * call.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * A native ad card: loads the ad of its placement and, once loaded, shows it in the subclass's views.
 * It stays hidden (as its layout sets it) until an ad loads.
 */
public abstract class NativeAdLayout extends LinearLayout {

    private String placementId;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract TextView getActionView();

    public abstract LinearLayout getAdChoicesViewContainer();

    public abstract TextView getBodyView();

    /** May be null. */
    public abstract ImageView getIconView();

    public abstract TextView getTitleView();

    public ImageView getCoverImage() {
        return null;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad; the listener hears the outcome after the card shows it. */
    public void loadAd(AdListener listener) {
        // Each call creates a separate NativeAd with its own binder, so every load shows the ad it
        // fetched.
        NativeAd nativeAd = new NativeAd(getContext(), getPlacementId());
        nativeAd.setAdListener(new NativeAdBinder(this, nativeAd, listener));
        nativeAd.loadAd();
    }

    void show(NativeAd nativeAd) {
        getTitleView().setText(nativeAd.getAdTitle());
        getBodyView().setText(nativeAd.getAdBody());
        getActionView().setText(nativeAd.getAdCallToAction());
        // The whole layout is registered, not just the action view, so the ad library tracks taps
        // on the entire card.
        nativeAd.registerViewForInteraction(this);
        setVisibility(VISIBLE);
    }
}
