/*
 * Shows the images of one directory, whose path arrives as an intent extra, in an ImagesFragment
 * placed in the container view, or a MessageFragment once showNoImages is called. The toolbar menu
 * follows the fragment's selection state: onResume invalidates the menu, and onCreateOptionsMenu
 * asks the fragment whether it is selecting and how many items are picked, then swaps the visible
 * actions, bar colours and title. Menu clicks and the back key go to the current ImagesFragment
 * first when one is shown. A banner ad in the header is resumed, paused and destroyed with the
 * activity, and UP and DOWN scroll releases are passed to ScrollHelper.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.taltato.tools.capturescreenplus.R;
import ab.galtarex.ads.AdBuilder;
import com.taltato.tools.capturescreenplus.android.ui.fragments.ImagesFragment;
import com.taltato.tools.capturescreenplus.android.ui.fragments.MessageFragment;
import com.taltato.tools.capturescreenplus.android.utils.ScrollHelper;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;
import ab.galtarex.utils.Analytics;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MultipleImagesActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, ObservableScrollViewCallbacks {

	/**
	 * Set once in onCreate from the intent extra; directoryName is the last path segment and
	 * serves as the toolbar title.
	 */
	private String directoryPath;
	private String directoryName;

	/**
	 * Built in setupAdView; onResume, onPause and onDestroy forward to it only when it is set.
	 */
	private AdView adView;

	/**
	 * The extra key must match the one read in readDirectoryExtra. The value is treated as a
	 * directory path.
	 */
	public static void start(Activity activity, String directoryPath) {
		Intent intent = new Intent(activity, MultipleImagesActivity.class);
		intent.putExtra("EXTRA_DIRECTORY_PATH", directoryPath);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

	/**
	 * Same extra and animation as start, but the caller receives onActivityResult with requestCode
	 * once this activity finishes.
	 */
	public static void startForResult(Activity activity, String directoryPath, int requestCode) {
		Intent intent = new Intent(activity, MultipleImagesActivity.class);
		intent.putExtra("EXTRA_DIRECTORY_PATH", directoryPath);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

	private void readDirectoryExtra() {
		directoryPath = getIntent().getStringExtra("EXTRA_DIRECTORY_PATH");
		// Keeps what follows the last separator, so "/sdcard/Pictures/Shots" gives "Shots". With
		// no separator lastIndexOf returns -1 and substring(0) keeps the whole string; a trailing
		// separator gives an empty name, which setupToolbar replaces with the app name.
		directoryName = directoryPath.substring(directoryPath.lastIndexOf(File.separatorChar) + 1);
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.ic_action_image_photo_album);
		toolbar.setTitle((directoryName != null && !directoryName.isEmpty()) ? directoryName : getString(R.string.app_name));
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
	}

	private void showImagesFragment() {
		ImagesFragment fragment = ImagesFragment.newInstance(directoryPath, this);
		// replace discards whatever fragment is in the container, so calling this again, as the
		// refresh action does, builds a fresh fragment for the same path.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	private void setupAdView() {
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView = new AdBuilder(this).setLayoutParams(adParams).setAdSize(AdSize.BANNER).build();
		LinearLayout headerView = (LinearLayout) findViewById(R.id.ll_header);
		headerView.addView(adView, headerView.getChildCount());
	}

	public void showNoImages() {
		// Once the message is shown, the selection helpers report no selection and delete or share
		// clicks are ignored.
		Fragment fragment = MessageFragment.newInstance(getString(R.string.no_images_found));
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	private Fragment currentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private boolean isInSelectionMode() {
		Fragment fragment = currentFragment();
		// Any fragment other than ImagesFragment, or none, counts as not selecting;
		// getSelectedCount likewise falls back to 0.
		return (fragment != null && fragment instanceof ImagesFragment) ? ((ImagesFragment) fragment).isSelectionMode() : false;
	}

	private int getSelectedCount() {
		Fragment fragment = currentFragment();
		return (fragment != null && fragment instanceof ImagesFragment) ? ((ImagesFragment) fragment).getSelectedCount() : 0;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = currentFragment();
		// The fragment gets the first chance to consume the back key; only when it is absent, of
		// another type, or returns false does the activity go back as usual.
		if (fragment == null || !(fragment instanceof ImagesFragment) || !((ImagesFragment) fragment).handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiple_images);
		setupAdView();
		// Must run before setupToolbar and showImagesFragment, which read directoryName and
		// directoryPath.
		readDirectoryExtra();
		setupToolbar();
		showImagesFragment();
		Analytics.sendScreenView(this, "Images");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Rebuilt each time the menu is invalidated, so the actions, bar colours and title track
		// the fragment's current selection mode.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		boolean inSelectionMode = isInSelectionMode();
		menu.findItem(R.id.action_delete).setVisible(inSelectionMode);
		menu.findItem(R.id.action_social_share).setVisible(inSelectionMode);
		menu.findItem(R.id.action_refresh).setVisible(!inSelectionMode);
		menu.findItem(R.id.action_settings).setVisible(!inSelectionMode);
		StorageUtils.setBarColors(this, inSelectionMode ? R.color.accent_dark : R.color.primary_dark, inSelectionMode ? R.color.accent : R.color.primary);
		// With 3 items selected the title becomes "3 " followed by the items string; outside
		// selection mode it is the directory name.
		String title = inSelectionMode ? (getSelectedCount() + " " + getString(R.string.items)) : directoryName;
		getSupportActionBar().setTitle(title);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();
		if (id == R.id.action_refresh) {
			handled = true;
			showImagesFragment();
		}
		else if (id == R.id.action_settings) {
			handled = true;
			SettingsActivity.start(this);
		}
		else {
			// Delete and share act only when the container holds an ImagesFragment; otherwise
			// handled stays false.
			Fragment fragment = currentFragment();
			if (fragment != null && fragment instanceof ImagesFragment) {
				if (id == R.id.action_delete) {
					((ImagesFragment) fragment).deleteSelected();
					handled = true;
				}
				else if (id == R.id.action_social_share) {
					((ImagesFragment) fragment).shareSelected();
					handled = true;
				}
			}
		}
		return handled;
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// empty
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		if (scrollState == ScrollState.DOWN) {
			ScrollHelper.onScrolledDown(this);
		}
		else if (scrollState == ScrollState.UP) {
			ScrollHelper.onScrolledUp(this);
		}
	}

	@Override
	public void onDownMotionEvent() {
		// empty
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs onCreateOptionsMenu so the menu matches the selection state after returning to
		// this screen.
		supportInvalidateOptionsMenu();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the same slide pair as start when leaving.
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

}
