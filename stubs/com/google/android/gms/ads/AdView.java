// Stand-in for Google Play services' com.google.android.gms.ads.AdView (the banner view).
// No ad server here: the view stays empty and never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "no ad server: banner " + adUnitId + " stays empty");
    }

    /**
     * Empty, as are pause and resume, which in the real AdView manage its ad.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
