package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

/**
 * Leaves the filters screen, dropping the applied filters.
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {

    final GpuImageFiltersActivity activity;

    ConfirmExitListener(GpuImageFiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
