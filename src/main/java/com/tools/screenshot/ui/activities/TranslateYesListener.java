package com.tools.screenshot.ui.activities;

import ab.galtarex.utils.Intents;

import android.content.DialogInterface;

import com.taltato.tools.capturescreenplus.R;

class TranslateYesListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    TranslateYesListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intents.open(activity, activity.getString(R.string.translation_page),
                activity.getString(R.string.translate_this_app));
    }
}
