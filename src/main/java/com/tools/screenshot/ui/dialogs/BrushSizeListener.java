/*
 * Receives the picked colour through the inherited onColorChanged and the picked brush size as a
 * plain int.
 */
package com.tools.screenshot.ui.dialogs;

import com.taltato.tools.capturescreenplus.android.listeners.ColorChangeListener;

/**
 * Told the colour and the brush size picked in a ColorPickerDialog.
 */
public interface BrushSizeListener extends ColorChangeListener {

    void onBrushSizeChanged(int size);
}
