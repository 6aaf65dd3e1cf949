// Stand-in for Google Play services' com.google.android.gms.ads.AdListener (banner events).
// The stand-in AdView never loads, so no event is sent.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
