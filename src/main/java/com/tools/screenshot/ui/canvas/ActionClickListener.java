/*
 * Click handler that asks the owning SettingsFragment to open its save-format dialog.
 */
package com.tools.screenshot.ui.canvas;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

  final SettingsFragment owner;

  ActionClickListener(SettingsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.showSaveFormatDialog();
  }
}
