/*
 * Applies the guide show mode tapped in CropFragment's guide dialog to the crop view, closes the
 * dialog, and tracks the choice with its index.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;

import android.content.DialogInterface;

import com.isseiaoki.simplecropview.CropImageView;

class GuideModeClickListener implements DialogInterface.OnClickListener {

    final CropFragment fragment;

    GuideModeClickListener(final CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // The index maps to a ShowMode ordinal because the dialog's labels follow enum order.
        CropImageView.ShowMode mode = CropImageView.ShowMode.values()[which];
        fragment.cropView.setGuideShowMode(mode);
        dialog.dismiss();

        Analytics.getInstance(fragment.getContext()).trackEvent("Crop",
                "Guide Option Selected",
                mode.toString(),
                (long) which);
    }
}
