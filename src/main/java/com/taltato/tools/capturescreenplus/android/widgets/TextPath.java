/*
 * Immutable pair of a text and the paint it is drawn with, fixed at construction and only read
 * back through the getters.
 */
package com.taltato.tools.capturescreenplus.android.widgets;

import android.graphics.Paint;

/**
 * The text written along one path of a DrawingView, with the paint it was written in.
 */
class TextPath {

	private final String text;
	private final Paint paint;

	TextPath(DrawingView owner, String text, Paint paint) {
		this.text = text;
		this.paint = paint;
	}

	String getText() {
		return text;
	}

	Paint getPaint() {
		return paint;
	}
}
