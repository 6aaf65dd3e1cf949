/*
 * Waits for the first layout of the fragment's GPUImageView, stores its measured width and height
 * on the fragment, then starts the image load.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.util.ViewUtils;

import android.view.ViewTreeObserver;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GpuImageFiltersFragment fragment;

    ImageLayoutListener(GpuImageFiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not load the image again.
        ViewUtils.removeOnGlobalLayoutListener(fragment.gpuImageView, this);
        fragment.viewWidth = fragment.gpuImageView.getWidth();
        fragment.viewHeight = fragment.gpuImageView.getHeight();
        fragment.loadImage();
    }
}
