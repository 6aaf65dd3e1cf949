// Stand-in for Google Play services' InterstitialAd under the shortened name `g`:
// a(String) = setAdUnitId, a(AdRequest) = loadAd, a() = isLoaded, b() = show.
// No ad server here: it is never loaded, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class g {

    private String adUnitId;

    public g(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdRequest request) {
        Log.i("Ads", "no ad server: interstitial " + adUnitId + " not loaded");
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
