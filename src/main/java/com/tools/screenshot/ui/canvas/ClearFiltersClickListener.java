/*
 * Handles the clear-all button of the applied-filters dialog. It sets every flag in the shared
 * checked array to false, then passes the list and the flags to the fragment's updateFilters,
 * which takes its empty-list branch. It also records an analytics event.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;

import android.content.DialogInterface;

import java.util.List;

class ClearFiltersClickListener implements DialogInterface.OnClickListener {
    final GpuImageFiltersFragment fragment;
    final boolean[] checkedItems;
    final List filters;

    ClearFiltersClickListener(GpuImageFiltersFragment fragment, boolean[] checkedItems, List filters) {
        this.fragment = fragment;
        this.checkedItems = checkedItems;
        this.filters = filters;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array is the same one that the dialog rows and FilterCheckListener write to, so any
        // toggles the user made are overwritten here.
        for (int i = 0; i < checkedItems.length; i++) {
            checkedItems[i] = false;
        }
        fragment.updateFilters(filters, checkedItems);
        Analytics.getInstance(fragment.getContext())
                .trackEvent(
                        "Crop", "Filter Option Selected", "Clear All", null);
    }
}
