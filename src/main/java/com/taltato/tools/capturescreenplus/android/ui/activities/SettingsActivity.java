/*
 * Hosts a SettingsFragment in the root view under a toolbar titled with the settings string. start
 * opens it with a scale animation that finish plays again on close, and getScreenName supplies the
 * label BaseActivity asks for.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import ab.galtarex.ui.activities.BaseActivity;
import android.support.v7.widget.Toolbar;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.canvas.SettingsFragment;

public class SettingsActivity extends BaseActivity {
	
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.scale_up_from_top_right, R.anim.scale_down_to_top_right);
	}
	
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.settings));
		toolbar.setLogo(R.drawable.ic_settings);
		setSupportActionBar(toolbar);
	}
	
	private void setupViews() {
		setupToolbar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setupViews();
		// replace means a recreated activity swaps in a new SettingsFragment rather than stacking
		// another on top.
		getSupportFragmentManager().beginTransaction().replace(R.id.root, new SettingsFragment()).commit();
	}

	@Override
	protected String getScreenName() {
		return "Settings";
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_up_from_top_right, R.anim.scale_down_to_top_right);
	}

}
