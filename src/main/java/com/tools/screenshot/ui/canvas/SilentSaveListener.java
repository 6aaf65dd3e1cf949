/*
 * Writes the silent-save switch state to PREF_SAVE_SILENTLY on every change; TriggersFragment
 * reads the same key, with false as the default, to set the switch up.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.prefs.PrefUtils;

import android.widget.CompoundButton;

class SilentSaveListener implements CompoundButton.OnCheckedChangeListener {

  final TriggersFragment fragment;

  SilentSaveListener(TriggersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    PrefUtils.put(fragment.getContext(), "PREF_SAVE_SILENTLY", isChecked);
  }
}
