package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.q;
import android.support.v7.widget.Toolbar;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.fragments.SettingsFragment;
import com.taltato.tools.capturescreenplus.helpers.AnalyticsTracker;

/**
 * Holds only the settings fragment under a toolbar.
 */
public class SettingsActivity extends q {
	
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
		// Same animation pair as finish, so the screen scales in and out at the top right.
		activity.overridePendingTransition(R.anim.scale_up_from_top_right, R.anim.scale_down_to_top_right);
	}
	
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.settings));
		toolbar.setLogo(R.drawable.ic_settings);
		a(toolbar);
	}
	
	private void setupViews() {
		setupToolbar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setupViews();
		// Must follow setContentView, which creates R.id.root.
		f().a().b(R.id.root, new SettingsFragment()).a();
		AnalyticsTracker.trackScreen(this, "Settings");
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_up_from_top_right, R.anim.scale_down_to_top_right);
	}

}
