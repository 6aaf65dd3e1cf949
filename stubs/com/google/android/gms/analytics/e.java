// Stand-in for Google Play services' HitBuilders.EventBuilder under the shortened name `e`:
// a(String) = setCategory, b(String) = setAction, c(String) = setLabel, a() = build.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {

    private final Map<String, String> hit = new HashMap<String, String>();

    public e() {
        hit.put("&t", "event");
    }

    public e a(String category) {
        hit.put("&ec", category);
        return this;
    }

    public e b(String action) {
        hit.put("&ea", action);
        return this;
    }

    public e c(String label) {
        hit.put("&el", label);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
