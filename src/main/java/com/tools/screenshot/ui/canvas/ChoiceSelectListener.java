/*
 * Runs after a language is picked in the dialog: it refreshes the settings fragment's language
 * label from the saved choice, then restarts the app.
 */
package com.tools.screenshot.ui.canvas;

import galtarex.ui.rating.LocaleUtils;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {

  final ChoiceDialogClickListener owner;

  ChoiceSelectListener(ChoiceDialogClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // The label is read back through getSavedLanguage rather than from the clicked index i, using
    // the same code and name arrays the dialog was built with.
    owner.owner.languageView.setText(LocaleUtils.getSavedLanguage(owner.anchorView.getContext(), owner.localeCodes, owner.languages));
    owner.owner.restartApp();
  }
}
