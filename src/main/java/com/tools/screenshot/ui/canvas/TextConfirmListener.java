/*
 * Confirm handler for the text dialog: it gathers colour, text, thickness and opacity from the
 * dialog's widgets, passes them to the DrawFragment, then switches it to text mode.
 */
package com.tools.screenshot.ui.canvas;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SeekBar;

import com.tools.screenshot.ui.widgets.ColorPickerView;

class TextConfirmListener implements DialogInterface.OnClickListener {

  final DrawFragment owner;
  final ColorPickerView colorPicker;
  final EditText textInput;
  final SeekBar thicknessBar;
  final SeekBar opacityBar;

  TextConfirmListener(DrawFragment owner, ColorPickerView colorPicker, EditText textInput, SeekBar thicknessBar, SeekBar opacityBar) {
    this.owner = owner;
    this.colorPicker = colorPicker;
    this.textInput = textInput;
    this.thicknessBar = thicknessBar;
    this.opacityBar = opacityBar;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    int color = colorPicker.getSelectedColor();
    // The text is taken as typed, so an empty field passes an empty string.
    String text = textInput.getText().toString();
    // Thickness and opacity are raw SeekBar progress values, each from 0 up to its bar's max.
    int thickness = thicknessBar.getProgress();
    int opacity = opacityBar.getProgress();
    owner.setTextSettings2(color, text, thickness, opacity);
    owner.changeMode2(com.android.graphics.c.TEXT);
  }
}
