/*
 * Records the format picked in the save-format dialog in the fragment's saveFormat field; pos
 * indexes formats, so the array must follow the dialog's item order.
 */
package com.tools.screenshot.ui.canvas;

import android.content.DialogInterface;

class FormatSelectListener implements DialogInterface.OnClickListener {

  final SettingsFragment owner;
  final String[] formats;

  FormatSelectListener(SettingsFragment owner, String[] formats) {
    this.owner = owner;
    this.formats = formats;
  }

  @Override
  public void onClick(DialogInterface dialog, int pos) {
    owner.saveFormat = formats[pos];
  }
}
