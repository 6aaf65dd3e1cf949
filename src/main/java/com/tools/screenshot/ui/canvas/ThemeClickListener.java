/*
 * Launches the theme picker from the settings fragment; its result returns under request code 2,
 * apart from code 1 used by the directory picker.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.ui.activities.SelectThemeActivity;

import android.content.Intent;
import android.view.View;

class ThemeClickListener implements View.OnClickListener {

  final SettingsFragment owner;

  ThemeClickListener(SettingsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.startActivityForResult(new Intent(owner.getContext(), SelectThemeActivity.class), 2);
  }
}
