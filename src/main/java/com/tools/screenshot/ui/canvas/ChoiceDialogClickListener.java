package com.tools.screenshot.ui.canvas;

import galtarex.ui.rating.LocaleUtils;

import android.view.View;

/**
 * Opens the language dialog. ChoiceSelectListener reads labels and values again after a pick, so
 * they must match.
 */
class ChoiceDialogClickListener implements View.OnClickListener {

  final SettingsFragment owner;
  final View anchorView;
  final String[] labels;
  final String[] values;

  ChoiceDialogClickListener(SettingsFragment owner, View anchorView, String[] labels, String[] values) {
    this.owner = owner;
    this.anchorView = anchorView;
    this.labels = labels;
    this.values = values;
  }

  @Override
  public void onClick(View __) {
    LocaleUtils.showLanguageDialog(anchorView.getContext(), labels, values, new ChoiceSelectListener(this));
  }
}
