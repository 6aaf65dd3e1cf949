package galtarex.ui.rating;

import ab.galtarex.Strings;
import ab.galtarex.prefs.PrefUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.Arrays;
import java.util.Locale;

/**
 * localeCodes and languages are parallel arrays: entry i of one matches entry i of the other. Both
 * must be non-empty because unmatched lookups fall back to index 0.
 */
public class LocaleUtils {
    /**
     * Holds an entry of languages, shared between the select and confirm listeners of the open
     * dialog.
     */
    static String chosenLanguage;

    /**
     * Captured once when the class loads, so a later change of device language does not update
     * this fallback.
     */
    private static final String defaultLanguage = Locale.getDefault().getLanguage();


    public static String getSavedLocale(final Context context) {
        return PrefUtils.get(context, "PREF_SEL_LOCALE", defaultLanguage);
    }

    /**
     * Find saved language at preferences. If none found selects a default language based on device's system language.
     *
     * @param localeCodes locale codes, e.g for Japanese its "ja"
     * @param languages locale names in human format, e.g for Japanese its "日本語"
     * @return Human format of the saved language or default.
     * */
    public static String getSavedLanguage(final Context context, final String[] localeCodes, final String[] languages) {
        return PrefUtils.get(context, "PREF_SEL_LANGUAGE", mapDefaultLanguage(localeCodes, languages));
    }

    /**
     * Maps a display name to its code; an unknown name yields localeCodes[0].
     */
    private static String indexValueFor(final String language, final String[] localeCodes, final String[] languages) {
        int index = Arrays.asList(languages).indexOf(language);
        if (index == -1) {
            return localeCodes[0];
        } else {
            return localeCodes[index];
        }
    }

    /**
     * Unlike defaultLanguage, this reads the device language on every call. Falls back to
     * languages[0].
     */
    private static String mapDefaultLanguage(final String[] localeCodes, final String[] languages) {
        int index = Arrays.asList(localeCodes).indexOf(Locale.getDefault().getLanguage());
        if (index == -1) {
            return languages[0];
        }

        return languages[index];
    }

    public static void showLanguageDialog(final Context context,
                                          final String[] localeCodes,
                                          final String[] languages,
                                          final DialogInterface.OnClickListener userListener) {
        String selectedLanguage = getSavedLanguage(context, localeCodes, languages);

        // A saved name that is no longer in languages falls back to the first entry.
        int indexOf = Arrays.asList(languages).indexOf(selectedLanguage);
        if (indexOf < 0)
            indexOf = 0;

        chosenLanguage = languages[indexOf];

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancel has no listener, so nothing is saved. OK saves only if the selection differs from
        // chosenLanguage as set here.
        builder
            .setTitle(Strings.select)
            .setSingleChoiceItems(languages, indexOf, new LocaleSelectListener(languages))
            .setPositiveButton(context.getString(android.R.string.ok), new LocaleConfirmListener(chosenLanguage, context, localeCodes, languages, userListener))
            .setNegativeButton(context.getString(android.R.string.cancel), null)
            .create()
            .show();
    }

    /**
     * Stores the name and its code together, so getSavedLanguage and getSavedLocale stay
     * consistent.
     */
    static void saveLanguage(final Context context, final String language, final String[] localeCodes, final String[] languages) {
        PrefUtils.put(context, "PREF_SEL_LANGUAGE", language);
        PrefUtils.put(context, "PREF_SEL_LOCALE", indexValueFor(language, localeCodes, languages));
    }
}
