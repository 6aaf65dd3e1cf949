/*
 * Flips the stored service state. It reads isOn and asks StorageUtils.setServiceEnabled for the
 * opposite value, with null as the third argument.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.view.View;

import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;

class ServiceToggleClickListener implements View.OnClickListener {

    final ServiceToggleButton button;

    ServiceToggleClickListener(ServiceToggleButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        Context context = button.getContext();
        StorageUtils.setServiceEnabled(context, !ServiceToggleButton.isOn(context), null);
    }
}
