/*
 * Handles a tap in the filter chooser list: the tapped row index picks a FilterType, the fragment
 * applies it, the dialog closes and the choice is logged.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;

import android.app.Activity;
import android.content.DialogInterface;

import com.tools.screenshot.filters.FilterType;

class FilterChoiceListener implements DialogInterface.OnClickListener {
    final GpuImageFiltersFragment fragment;
    final Activity activity;

    FilterChoiceListener(GpuImageFiltersFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is used directly into values(), so the chooser rows must be listed in the same
        // order as the enum constants.
        FilterType filterType = FilterType.values()[which];
        fragment.applyFilter(filterType);
        dialog.dismiss();
        Analytics.getInstance(activity).trackEvent("Crop", "Filter Option Selected", filterType.toString(), (long) which);
    }
}
