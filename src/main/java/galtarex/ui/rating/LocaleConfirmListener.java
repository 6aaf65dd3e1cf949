package galtarex.ui.rating;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirms the language dialog. initialLanguage is the choice when the dialog opened. Saving and
 * userListener run only when the shared selection differs from it, so confirming the same choice
 * does nothing.
 */
final class LocaleConfirmListener implements DialogInterface.OnClickListener {
    final String initialLanguage;
    final Context context;
    final String[] localeCodes;
    final String[] languages;
    final DialogInterface.OnClickListener userListener;

    LocaleConfirmListener(String initialLanguage, Context context, String[] localeCodes, String[] languages, DialogInterface.OnClickListener userListener) {
        this.initialLanguage = initialLanguage;
        this.context = context;
        this.localeCodes = localeCodes;
        this.languages = languages;
        this.userListener = userListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!LocaleUtils.chosenLanguage.equals(initialLanguage)) {
            LocaleUtils.saveLanguage(context, LocaleUtils.chosenLanguage, localeCodes, languages);
            userListener.onClick(dialog, which);
        }
    }
}
