// Stand-in for Google Play services' com.google.android.gms.plus.PlusOneButton.
// Shows nothing.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {

    public interface OnPlusOneClickListener {
        void onPlusOneClick(android.content.Intent intent);
    }

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores both arguments, which the real button uses, calling the listener when clicked.
     */
    public void initialize(String url, OnPlusOneClickListener listener) {
    }
}
