/*
 * Implementers supply only onStrokeWidthChanged; the default onBrushSizeChanged forwards every
 * size to it unchanged, so both callbacks report the same number.
 */
package com.taltato.tools.capturescreenplus.android.dialogs;

import com.tools.screenshot.ui.dialogs.BrushSizeListener;

/**
 * Told the colour and the stroke width picked in the colour dialog (ColorPickerDialog).
 */
public interface ColorChangeListener extends BrushSizeListener {

	void onStrokeWidthChanged(int strokeSize);

	/**
	 * The dialog's brush size is the stroke width.
	 */
	@Override
	default void onBrushSizeChanged(int size) {
		onStrokeWidthChanged(size);
	}
}
