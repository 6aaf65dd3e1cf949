/*
 * Handles the OK button of the applied-filters dialog by passing the filter list and the checked
 * flags, as FilterCheckListener left them, to the fragment's updateFilters, which drops each
 * unchecked filter.
 */
package com.tools.screenshot.ui.canvas;

import android.content.DialogInterface;

import java.util.List;

class ConfirmFiltersClickListener implements DialogInterface.OnClickListener {
    final GpuImageFiltersFragment fragment;
    final List filters;
    final boolean[] checkedItems;

    ConfirmFiltersClickListener(GpuImageFiltersFragment fragment, List filters, boolean[] checkedItems) {
        this.fragment = fragment;
        this.filters = filters;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.updateFilters(filters, checkedItems);
    }
}
