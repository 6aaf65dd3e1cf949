// Stand-in for Google Play services' GoogleApiAvailability under the shortened name `b`:
// b.a() = getInstance, a(Context) = isGooglePlayServicesAvailable. No Play services here: it
// answers 1 (SERVICE_MISSING).
package com.google.android.gms.common;

import android.content.Context;

public class b {

    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public int a(Context context) {
        return 1;
    }
}
