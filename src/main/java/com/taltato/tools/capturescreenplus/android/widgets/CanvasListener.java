/*
 * The callback pair a DrawingView calls: once with a finished path and its paint, once with an
 * undone path.
 */
package com.taltato.tools.capturescreenplus.android.widgets;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Told by a DrawingView when a path has been drawn or undone.
 */
public interface CanvasListener {

	void onPathDrawn(Path path, Paint paint);

	void onPathErased(Path path);
}
