/*
 * Ignores the Boolean result, including null, and only finishes the activity, so it closes the
 * same way whether the service ended up on or off.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import ab.galtarex.ui.callbacks.Callback;

/**
 * Closes the widget's handler once the service was switched and the widgets rebuilt.
 */
class ServiceToggleCallback implements Callback<Boolean> {

	private final AppWidgetUpdateHandlerActivity activity;

	ServiceToggleCallback(AppWidgetUpdateHandlerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean enabled) {
		activity.finish();
	}
}
