// Stand-in for Google Play services' AppInviteInvitation.IntentBuilder under the shortened name `b`:
// new b(title), a(String) = setMessage, b(String) = setCallToActionText, a() = build.
// No Play services here: the intent it gives names an action that nothing handles.
package com.google.android.gms.appinvite;

import android.content.Intent;

public class b {

    private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

    public b(String title) {
        intent.putExtra("title", title);
    }

    public b a(String message) {
        intent.putExtra("message", message);
        return this;
    }

    public b b(String callToActionText) {
        intent.putExtra("callToActionText", callToActionText);
        return this;
    }

    public Intent a() {
        return intent;
    }
}
