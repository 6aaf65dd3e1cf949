/*
 * Wraps a single-choice AlertDialog listing every SortingTechnique label, with a
 * SortSelectionListener built with this wrapper. dismiss drops the dialog, and the next show
 * rebuilds it with the current sortIndex.
 */
package com.tools.screenshot.ui.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.taltato.tools.capturescreenplus.R;

import java.util.Arrays;

public class SortingDialog {

    private AlertDialog dialog;
    private Context context;

    SortCallback callback;
    /**
     * Starts at LAST_MODIFIED_DESC's position in values(), which is 1.
     */
    int sortIndex = Arrays.asList(SortingTechnique.values())
            .indexOf(SortingTechnique.LAST_MODIFIED_DESC);

    public SortingDialog(Context context, SortCallback callback) {
        this.context = context;
        this.callback = callback;
        buildDialog(context);
    }

    private void buildDialog(Context context) {
        dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.sort))
                .setSingleChoiceItems(SortingTechnique.getLabels(context), sortIndex, new SortSelectionListener(this))
                .create();
    }

    public void show() {
        if(dialog == null) {
            buildDialog(context);
        }
        dialog.show();
    }

    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
