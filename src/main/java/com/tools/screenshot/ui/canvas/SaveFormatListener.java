/*
 * Confirm handler for the save-format dialog: it stores the fragment's saveFormat under
 * PREF_SAVE_FORMAT and shows it in the format label.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.prefs.PrefUtils;

import android.content.DialogInterface;

class SaveFormatListener implements DialogInterface.OnClickListener {

  final SettingsFragment owner;

  SaveFormatListener(SettingsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // saveFormat holds the last value FormatSelectListener wrote, or the fragment's earlier value
    // if nothing was picked.
    PrefUtils.put(owner.getContext(), "PREF_SAVE_FORMAT", owner.saveFormat);
    owner.saveFormatView.setText(owner.saveFormat);
  }
}
