package com.tools.screenshot.ui.activities;

import android.content.DialogInterface;

class TranslateNoListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    TranslateNoListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
