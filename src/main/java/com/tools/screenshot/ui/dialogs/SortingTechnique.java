/*
 * Defines the six sort orders offered by SortingDialog and builds a localized label for each: a
 * field name followed by a direction in parentheses. getLabels returns the labels in declaration
 * order, so label i belongs to values()[i].
 */
package com.tools.screenshot.ui.dialogs;

import android.content.Context;

import com.taltato.tools.capturescreenplus.R;

import java.util.Locale;

public enum SortingTechnique {

    LAST_MODIFIED_ASC(0),
    LAST_MODIFIED_DESC(1),
    NAME_ASC(2),
    NAME_DESC(3),
    SIZE_ASC(4),
    SIZE_DESC(5);

    /**
     * Each constant passes its own declaration position, 0 to 5. getLabel's switch therefore
     * always finds a case for these constants, and the default branch is never reached by them.
     */
    private int value;

    SortingTechnique(int value) {
        this.value = value;
    }

    public static String[] getLabels(Context context) {
        String[] labels = new String[SortingTechnique.values().length];
        // values() returns a new array on each call. Here it is called once for the loop bound and
        // twice on each pass.
        for(int i=0; i<SortingTechnique.values().length; i++) {
            labels[i] = SortingTechnique.values()[i].getLabel(context);
        }
        return labels;
    }

    public String getLabel(Context context) {
        switch (value) {
            case 0:
                // For example, if last_modified resolves to "Last modified" and ascending to
                // "ascending", the label is "Last modified (ascending)". The other cases differ
                // only in which two strings they combine.
                return String.format(
                        Locale.getDefault(),
                        "%s (%s)",
                        context.getString(R.string.last_modified),
                        context.getString(R.string.ascending));
            case 1:
                return String.format(
                        Locale.getDefault(),
                        "%s (%s)",
                        context.getString(R.string.last_modified),
                        context.getString(R.string.descending));
            case 2:
                return String.format(
                        Locale.getDefault(),
                        "%s (%s)",
                        context.getString(R.string.name),
                        context.getString(R.string.ascending));
            case 3:
                return String.format(
                        Locale.getDefault(),
                        "%s (%s)",
                        context.getString(R.string.name),
                        context.getString(R.string.descending));
            case 4:
                return String.format(
                        Locale.getDefault(),
                        "%s (%s)",
                        context.getString(R.string.size),
                        context.getString(R.string.ascending));
            case 5:
                return String.format(
                        Locale.getDefault(),
                        "%s (%s)",
                        context.getString(R.string.size),
                        context.getString(R.string.descending));
            default:
                throw new IllegalArgumentException(String.format("%d value is invalid for SortingTechnique", value));
        }
    }

}
