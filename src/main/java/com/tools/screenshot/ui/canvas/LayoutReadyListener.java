package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.ViewUtils;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final DrawFragment owner;

  LayoutReadyListener(DrawFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onGlobalLayout() {
    /* this is a trick to get the canvas layout's dimensions so
     * we can load the image scaled to the device's screen
	 */
    ViewUtils.removeOnGlobalLayoutListener(owner.canvasView, this);
    // The listener is removed above so the image loads only once. Sizes are read after layout,
    // when they are no longer zero.
    owner.targetWidth = owner.canvasView.getWidth();
    owner.targetHeight = owner.canvasView.getHeight();
    owner.loadImage();
  }
}
