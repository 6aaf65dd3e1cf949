/*
 * Dialog handler that calls c() on the DrawFragment's canvas view and then sets the canvas text to
 * the draw string resource.
 */
package com.tools.screenshot.ui.canvas;

import android.content.DialogInterface;

import com.taltato.tools.capturescreenplus.R;

class ResetDrawListener implements DialogInterface.OnClickListener {

  final DrawFragment owner;

  ResetDrawListener(DrawFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.canvasView.c();
    owner.canvasView.setText(owner.a(R.string.draw));
  }
}
