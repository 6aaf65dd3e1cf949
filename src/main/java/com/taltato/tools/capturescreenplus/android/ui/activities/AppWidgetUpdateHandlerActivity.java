/*
 * Toggles the background service from the widget by flipping the stored PREF_SERVICE_ENABLED flag
 * and passing the new state, with a ServiceToggleCallback, to StorageUtils.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltato.common.util.PrefsManager;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;

public class AppWidgetUpdateHandlerActivity extends AppCompatActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An absent preference reads as false, so the first tap asks to enable the service.
		boolean enableService = !new PrefsManager(this).getBoolean("PREF_SERVICE_ENABLED", false);
		
		StorageUtils.setServiceEnabled(this, enableService, new ServiceToggleCallback(this));
	}

}
