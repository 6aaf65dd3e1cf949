/*
 * Forwards a confirmed colour to the owning dialog's listener and then dismisses that dialog.
 */
package com.tools.screenshot.ui.dialogs;

import com.taltato.tools.capturescreenplus.android.listeners.ColorChangeListener;

/**
 * Hands the colour confirmed in the dialog's picker to the dialog's listener and closes the dialog.
 */
class ColorChangedListener implements ColorChangeListener {

    private final ColorPickerDialog dialog;

    ColorChangedListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorChanged(int color) {
        // A dialog with no listener still closes, and the colour goes nowhere.
        if (dialog.listener != null) {
            dialog.listener.onColorChanged(color);
        }
        dialog.dismiss();
    }
}
