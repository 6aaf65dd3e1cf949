/*
 * Each dialog button gets its own listener bound to one option. A click stores that option under
 * the saver's key, then saves with it.
 */
package com.tools.screenshot.core;

import ab.galtarex.prefs.PrefUtils;

import android.content.DialogInterface;

/**
 * Stores the save option the user picked, so ImageSaver asks only once, and saves with it.
 */
class SaveOptionListener implements DialogInterface.OnClickListener {

    final ImageSaver saver;
    final String option;

    SaveOptionListener(ImageSaver saver, String option) {
        this.saver = saver;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored first so that later ImageSavers with this key skip the dialog. which is not
        // needed, since each listener holds a fixed option.
        PrefUtils.put(saver.activity, saver.saveOptionKey, option);
        saver.save(option);
    }
}
