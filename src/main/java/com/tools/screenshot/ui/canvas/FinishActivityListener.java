/*
 * Dialog button handler that sets the activity's result to OK and then finishes the activity.
 */
package com.tools.screenshot.ui.canvas;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

  final SettingsFragment owner;
  final Activity activity;

  FinishActivityListener(SettingsFragment owner, Activity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The result is set before finish so the activity that started this one receives RESULT_OK.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
