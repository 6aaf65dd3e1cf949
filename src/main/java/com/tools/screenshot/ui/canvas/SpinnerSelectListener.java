/*
 * Stores the shape spinner's selected position as that spinner's tag, where DrawConfirmListener
 * reads it back to choose a shape. An empty selection leaves the tag as it was.
 */
package com.tools.screenshot.ui.canvas;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

  final DrawFragment owner;
  final Spinner spinner;

  SpinnerSelectListener(DrawFragment owner, Spinner spinner) {
    this.owner = owner;
    this.spinner = spinner;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View __, int pos, long id) {
    DrawFragment.LOG.debug(String.format("onItemSelected(): pos=%d, id=%d", pos, id));
    // The position is stored as an autoboxed Integer, which the confirm handler turns back into an
    // index.
    spinner.setTag(pos);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
    // no implementation
  }
}
