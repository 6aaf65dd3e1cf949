// Stand-in for Google Play services' AdRequest.Builder under the shortened name `d_2`: a() = build.
package com.google.android.gms.ads;

public class d_2 {

    public AdRequest a() {
        return new AdRequest();
    }
}
