// Stand-in for Google Play services' AdView under the shortened name `f` its callers use:
// a(AdRequest) = loadAd, a() = destroy, b() = pause, c() = resume. Never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class f extends AdView {

    public f(Context context) {
        super(context);
    }

    public void a(AdRequest request) {
        loadAd(request);
    }

    public void a() {
        destroy();
    }

    public void b() {
        pause();
    }

    public void c() {
        resume();
    }
}
