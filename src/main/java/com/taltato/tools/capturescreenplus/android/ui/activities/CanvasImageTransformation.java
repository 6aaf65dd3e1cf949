/*
 * Picasso transformation that caps the bitmap at the display size captured at construction. Its
 * key includes that size, so results for different sizes are cached apart.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.squareup.picasso.Transformation;

/**
 * Scales the image to be drawn on down to the display, keeping its aspect ratio, so a large image
 * does not fill the memory as the canvas background.
 */
class CanvasImageTransformation implements Transformation {

	private final int maxWidth;
	private final int maxHeight;

	CanvasImageTransformation(BitmapCanvasActivity activity) {
		// Read here, on the main thread; transform runs on Picasso's worker.
		DisplayMetrics metrics = activity.getDisplayMetrics();
		maxWidth = metrics.widthPixels;
		maxHeight = metrics.heightPixels;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// Example: a 1080x1920 display and a 2160x3000 source give ratios 0.5 and 0.64, so scale
		// 0.5 yields 1080x1500.
		float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
		// The bitmap is never scaled up, and a zero display size leaves it as it is.
		if (scale >= 1 || maxWidth <= 0 || maxHeight <= 0) {
			return source;
		}
		int width = Math.max(1, Math.round(source.getWidth() * scale));
		int height = Math.max(1, Math.round(source.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		// Picasso expects the source to be recycled when another bitmap is returned, and
		// createScaledBitmap can return the source itself.
		if (scaled != source) {
			source.recycle();
		}
		return scaled;
	}

	@Override
	public String key() {
		return "canvas(" + maxWidth + "x" + maxHeight + ")";
	}
}
