/*
 * Sits between a NativeAd and the caller's AdListener. When the ad loads, it fills and shows the
 * card and then forwards the event. Errors and clicks pass straight through.
 */
package com.tools.screenshot.ui.widgets;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

class NativeAdBinder implements AdListener {

    final NativeAdLayout layout;
    final NativeAd nativeAd;
    final AdListener listener;

    NativeAdBinder(NativeAdLayout layout, NativeAd nativeAd, AdListener listener) {
        this.layout = layout;
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        listener.onError(ad, adError);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Showing first means the caller's onAdLoaded already finds the card visible and filled.
        layout.show(nativeAd);
        listener.onAdLoaded(ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        listener.onAdClicked(ad);
    }
}
