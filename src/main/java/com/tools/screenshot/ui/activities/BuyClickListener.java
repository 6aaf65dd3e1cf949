package com.tools.screenshot.ui.activities;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
    final BillingActivity activity;

    BuyClickListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.purchase();
    }
}
