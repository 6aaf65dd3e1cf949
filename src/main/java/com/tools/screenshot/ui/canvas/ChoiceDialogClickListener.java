package com.tools.screenshot.ui.canvas;

import galtarex.ui.rating.LocaleUtils;

import android.view.View;

/**
 * Opens the language dialog. ChoiceSelectListener reads both arrays again after a pick, so
 * they must match.
 */
class ChoiceDialogClickListener implements View.OnClickListener {

  final SettingsFragment owner;
  final View anchorView;
  final String[] localeCodes;
  final String[] languages;

  ChoiceDialogClickListener(SettingsFragment owner, View anchorView, String[] localeCodes, String[] languages) {
    this.owner = owner;
    this.anchorView = anchorView;
    this.localeCodes = localeCodes;
    this.languages = languages;
  }

  @Override
  public void onClick(View view) {
    LocaleUtils.showLanguageDialog(anchorView.getContext(), localeCodes, languages, new ChoiceSelectListener(this));
  }
}
