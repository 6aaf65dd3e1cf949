/*
 * Writes the tapped language into the shared LocaleUtils.chosenLanguage on each selection; nothing
 * is saved until the confirm listener runs.
 */
package galtarex.ui.rating;

import android.content.DialogInterface;

final class LocaleSelectListener implements DialogInterface.OnClickListener {
    final String[] languages;

    LocaleSelectListener(String[] languages) {
        this.languages = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocaleUtils.chosenLanguage = languages[which];
    }
}
