/*
 * Confirm handler for the draw options dialog: it reads colour, thickness, shape, opacity and
 * corner radius from the dialog's widgets, passes them to the DrawFragment, then switches it to
 * draw mode.
 */
package com.tools.screenshot.ui.canvas;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.tools.screenshot.ui.widgets.ColorPickerView;

class DrawConfirmListener implements DialogInterface.OnClickListener {

  final DrawFragment owner;
  final ColorPickerView colorPicker;
  final SeekBar thicknessBar;
  final Spinner shapeSpinner;
  final SeekBar opacityBar;
  final SeekBar cornerBar;

  DrawConfirmListener(DrawFragment owner, ColorPickerView colorPicker, SeekBar thicknessBar, Spinner shapeSpinner, SeekBar opacityBar, SeekBar cornerBar) {
    this.owner = owner;
    this.colorPicker = colorPicker;
    this.thicknessBar = thicknessBar;
    this.shapeSpinner = shapeSpinner;
    this.opacityBar = opacityBar;
    this.cornerBar = cornerBar;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    int color = colorPicker.getSelectedColor();
    int thickness = thicknessBar.getProgress();
    // The shape index comes from the spinner's tag, which SpinnerSelectListener sets to the
    // selected position; toString and parseInt turn it back into an int, so tag 2 picks
    // values()[2]. The tag must be set before confirming.
    com.android.graphics.b shape = com.android.graphics.b.values()[Integer.parseInt(shapeSpinner.getTag().toString())];
    int opacity = opacityBar.getProgress();
    int cornerRadius = cornerBar.getProgress();
    owner.setPaintOptions2(color, thickness, shape, opacity, cornerRadius);
    owner.changeMode2(com.android.graphics.c.DRAW);
  }
}
