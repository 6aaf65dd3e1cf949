/*
 * Click handler that inverts its CheckBox's checked state; the box's change listener runs on each
 * resulting state change.
 */
package com.tools.screenshot.ui.canvas;

import android.view.View;
import android.widget.CheckBox;

class ToggleSwitchListener implements View.OnClickListener {

  final SettingsFragment owner;
  final CheckBox checkBox;

  ToggleSwitchListener(SettingsFragment owner, CheckBox checkBox) {
    this.owner = owner;
    this.checkBox = checkBox;
  }

  @Override
  public void onClick(View view) {
    checkBox.setChecked(!checkBox.isChecked());
  }
}
