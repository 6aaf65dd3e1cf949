package com.tools.screenshot.ui.activities;

import android.view.View;

/**
 * The filter button: opens the filter chooser.
 */
class FiltersClickListener implements View.OnClickListener {

    final GpuImageFiltersActivity activity;

    FiltersClickListener(GpuImageFiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFilterChooser();
    }
}
