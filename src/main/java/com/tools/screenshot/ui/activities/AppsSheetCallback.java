package com.tools.screenshot.ui.activities;

import ab.galtarex.ui.widgets.InHouseApps;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * Keeps the apps sheet's visibility in step with its state: gone when hidden, shown otherwise.
 */
class AppsSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final HomeActivity activity;
    final InHouseApps inHouseApps;

    AppsSheetCallback(HomeActivity activity, InHouseApps inHouseApps) {
        this.activity = activity;
        this.inHouseApps = inHouseApps;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        inHouseApps.setVisibility(newState == BottomSheetBehavior.STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
