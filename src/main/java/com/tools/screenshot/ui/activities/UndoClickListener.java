package com.tools.screenshot.ui.activities;

import android.view.View;

/**
 * The snackbar's undo: drops the newest filter.
 */
class UndoClickListener implements View.OnClickListener {

    final GpuImageFiltersActivity activity;

    UndoClickListener(GpuImageFiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uncheckLastFilter();
    }
}
