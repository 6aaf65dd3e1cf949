/*
 * Copies each checkbox toggle in the applied-filters dialog into the shared checked array, so the
 * OK and clear-all buttons read the user's current choices.
 */
package com.tools.screenshot.ui.canvas;

import android.content.DialogInterface;

class FilterCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    final GpuImageFiltersFragment fragment;
    final boolean[] checkedItems;

    FilterCheckListener(GpuImageFiltersFragment fragment, boolean[] checkedItems) {
        this.fragment = fragment;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index, and it matches the filter's position in the list.
        checkedItems[which] = isChecked;
    }
}
