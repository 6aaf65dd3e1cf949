/*
 * Maps the clicked row index straight onto SortingTechnique.values(). The rows of the dialog must
 * therefore follow the enum's declaration order.
 */
package com.tools.screenshot.ui.dialogs;

import android.content.DialogInterface;

/**
 * A row picked in SortingDialog: it becomes the checked row, the dialog closes and the callback
 * gets the order of that row.
 */
class SortSelectionListener implements DialogInterface.OnClickListener {

    final SortingDialog owner;

    SortSelectionListener(SortingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.sortIndex = which;
        owner.dismiss();
        // Row 2 yields values()[2]. An index at or beyond the enum's length throws
        // ArrayIndexOutOfBoundsException.
        owner.callback.onSortSelected(SortingTechnique.values()[which]);
    }
}
