/*
 * Single callback that receives the picked colour as an int.
 */
package com.taltato.tools.capturescreenplus.android.listeners;

/**
 * Told the colour picked in a ColorPickerView.
 */
public interface ColorChangeListener {

	void onColorChanged(int color);
}
