package galtarex.ui.rating;

import android.content.DialogInterface;

final class LocaleSelectListener implements DialogInterface.OnClickListener {
    final String[] locales;

    LocaleSelectListener(String[] locales) {
        this.locales = locales;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocaleUtils.selectedLocale = locales[which];
    }
}
