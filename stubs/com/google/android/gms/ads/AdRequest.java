// Stand-in for Google Play services' com.google.android.gms.ads.AdRequest (what d_2.a() builds).
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }
}
