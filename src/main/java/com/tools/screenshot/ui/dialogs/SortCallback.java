/*
 * Single-method callback that receives one SortingTechnique value.
 */
package com.tools.screenshot.ui.dialogs;

/**
 * Told the sort order picked in SortingDialog.
 */
public interface SortCallback {
    void onSortSelected(SortingTechnique technique);
}
