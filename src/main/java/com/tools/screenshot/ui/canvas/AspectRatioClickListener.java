/*
 * Handles OK on the custom aspect ratio dialog built by CropFragment.showCustomRatioDialog. It
 * parses the two typed numbers and, when both are positive, applies them to the fragment's crop
 * view. It then logs and tracks whatever was entered.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.Toasts;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

class AspectRatioClickListener implements DialogInterface.OnClickListener {

    final CropFragment fragment;
    final EditText xInput;
    final Activity activity;
    final EditText yInput;

    AspectRatioClickListener(final CropFragment fragment,
            final EditText xInput,
            final Activity activity,
            final EditText yInput) {
        this.fragment = fragment;
        this.xInput = xInput;
        this.activity = activity;
        this.yInput = yInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int ratioX = 0;
        int ratioY = 0;
        try {
            // A non-number for x leaves ratioX at 0 and shows a toast. Since y is only read for a
            // positive x, entering "abc" for x changes no ratio and is tracked as "0 : 0".
            ratioX = Integer.parseInt(xInput.getText().toString());
        } catch (NumberFormatException e) {
            Toasts.show(activity, "Please enter a valid number for x value");
        }

        if (ratioX > 0) {
            try {
                ratioY = Integer.parseInt(yInput.getText().toString());
            } catch (NumberFormatException e) {
                Toasts.show(activity, "Please enter a valid number for y value");
            }

            // Both values must be positive: "16" and "9" give setCustomRatio(16, 9), while "-3"
            // for y is skipped with no toast.
            if (ratioY > 0) {
                fragment.cropView.setCustomRatio(ratioX, ratioY);
            }
        }

        CropFragment.LOG.debug(String.format("showCropModes(): ratioX=%d, ratioY=%d", ratioX, ratioY));
        Analytics.getInstance(fragment.getContext()).trackEvent("Crop", "Aspect Ratio Entered", String.format("%d : %d", ratioX, ratioY), null);
    }
}
