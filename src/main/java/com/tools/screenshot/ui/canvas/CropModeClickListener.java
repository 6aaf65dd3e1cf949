/*
 * Applies the crop mode tapped in CropFragment's crop mode dialog and tracks the choice. For
 * RATIO_CUSTOM it switches to the custom ratio dialog instead.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;

import android.content.DialogInterface;

import com.isseiaoki.simplecropview.CropImageView;

class CropModeClickListener implements DialogInterface.OnClickListener {

    final CropFragment fragment;

    CropModeClickListener(final CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tapped index is read as a CropMode ordinal, matching the enum order the dialog was
        // built in.
        CropImageView.CropMode mode = CropImageView.CropMode.values()[which];
        if (mode == CropImageView.CropMode.RATIO_CUSTOM) {
            // The list dialog is closed first so the custom ratio dialog takes its place.
            dialog.dismiss();
            fragment.showCustomRatioDialog();
        } else {
            fragment.cropView.setCropMode(mode);
            dialog.dismiss();
        }

        Analytics.getInstance(fragment.getContext())
                .trackEvent("Crop", "Crop Mode Selected", mode.toString(), (long) which);
    }
}
