/*
 * Plain ImageView showing the given bitmap, plus one int slot that other code reads and writes.
 */
package com.taltato.tools.capturescreenplus.android.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The floating capture button. It remembers the last touch action, so that OverlayService can tell
 * a tap from the end of a drag.
 */
class OverlayButton extends ImageView {

	/**
	 * -1 matches no MotionEvent action, so it means no touch has been recorded yet.
	 */
	private int lastAction = -1;

	OverlayButton(Context context, Bitmap icon) {
		super(context);
		setImageBitmap(icon);
	}

	int getLastAction() {
		return lastAction;
	}

	void setLastAction(int lastAction) {
		this.lastAction = lastAction;
	}
}
