/*
 * Shows the screenshot directories in a DirectoriesFragment and handles the toolbar actions for
 * it. onCreate sets up tracking, the toolbar and two ad views, then starts a DirectoriesLoaderTask
 * whose completion callback replaces the fragment, but only while the activity is not paused or
 * finishing. isPaused is kept by onPause and onResume, and onResume loads the fragment itself when
 * none is attached. Delete and share go to the fragment, and its selection mode drives which menu
 * items show, the bar colors and the title. Back either goes to the fragment or opens an exit
 * dialog, which can hold the adContainer view.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taltato.common.util.AdRequestHelper;
import com.taltato.tools.capturescreenplus.CaptureScreenPlusApplication;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.TrackerType;
import ab.galtarex.ads.AdBuilder;
import ab.galtarex.utils.Analytics;
import com.taltato.tools.capturescreenplus.android.tasks.DirectoriesLoaderListener;
import com.taltato.tools.capturescreenplus.android.tasks.DirectoriesLoaderTask;
import com.taltato.tools.capturescreenplus.android.ui.fragments.DirectoriesFragment;
import com.taltato.tools.capturescreenplus.android.utils.ScrollHelper;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;
import galtarex.ui.rating.LocaleUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class ImageDirectoriesActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener,
ObservableScrollViewCallbacks, DirectoriesLoaderListener {

	/**
	 * Banner added at the end of the header layout. It is paused, resumed and destroyed with the
	 * activity.
	 */
	private AdView topAdView;
	private DirectoriesLoaderTask directoriesLoader;

    /**
     * Builds an ad view of the given size, attaches a DirectoriesAdListener and starts loading it
     * at once, before it is placed in any layout.
     */
    private AdView createAdView(AdSize adSize) {
        AdView adView = new AdView(this);

		adView.setAdSize(adSize);
		adView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		adView.setAdUnitId(StorageUtils.getAdUnitId(this, true));

		adView.setAdListener(new DirectoriesAdListener(this));

		adView.loadAd(AdRequestHelper.configure(new AdRequest.Builder()).build());

		return adView;
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.ic_action_image_photo_library);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);

		// Caches the directories container for later use.
		fragmentContainer = (RelativeLayout)findViewById(R.id.fragment_directories);
	}

	private void setupHeaderAd() {
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topAdView = new AdBuilder(this).setLayoutParams(adParams)
				.setAdSize(AdSize.BANNER).build();

		LinearLayout headerLayout = (LinearLayout)findViewById(R.id.header);
		// Passing getChildCount as the index adds the banner after the header's existing children.
		headerLayout.addView(topAdView, headerLayout.getChildCount());
	}

	private void setupAds() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape gets a custom 250 by 150 size. Portrait uses the standard medium
			// rectangle.
			adContainer = createAdView(new AdSize(250, 150));
		} else {
			adContainer = createAdView(AdSize.MEDIUM_RECTANGLE);
		}
		setupHeaderAd();
	}
	
	/**
	 * The larger ad view created by setupAds. onBackPressed moves it into the exit dialog.
	 */
	private AdView adContainer;
	RelativeLayout fragmentContainer;

	// Whether the exit dialog shows the ad view
	boolean adInDialog;

	/**
	 * Marks the tracker and reports the "Directories" screen view.
	 */
	private void trackScreen() {
		((CaptureScreenPlusApplication) getApplication()).getTracker(TrackerType.APP_TRACKER).a(true);
		Analytics.sendScreenView(this, "Directories");
	}

	private void initialize() {
		trackScreen();
		setupToolbar();
		setupAds();
	}
	
	private boolean isPaused;

	/**
	 * A loader result that arrives while paused or finishing is skipped. onResume later loads the
	 * fragment when none is attached.
	 */
	private boolean isActiveForUpdate() {
		return !isFinishing() && !isPaused;
	}

	private void applyLocale() {

		String[] localeValues = getResources().getStringArray(R.array.locales);

		String localeString;

		// The language saved in settings (LocaleUtils). Should that fail, this falls
		// back to the first locale and warns the user.
		try {
			localeString = LocaleUtils.getSavedLocale(this);
		} catch (ArrayIndexOutOfBoundsException e) {
			localeString = localeValues[0];
			Toast.makeText(this, getString(R.string.err_while_setting_locale), Toast.LENGTH_LONG).show();
		}

		// Sets the process default locale and updates the base context configuration. Because
		// onResume calls this, a language changed in settings applies on return.
		Locale locale = new Locale(localeString);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getApplicationContext().getResources().getDisplayMetrics());
	}

	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragment_directories);
	}

	/**
	 * Returns false when no DirectoriesFragment is attached, so the non-selection menu is shown.
	 */
	private boolean hasItemSelection() {
		Fragment currentFragment = getCurrentFragment();
		return currentFragment != null && currentFragment instanceof DirectoriesFragment ? ((DirectoriesFragment) currentFragment)
				.isInSelectionMode() : false;
	}

	/**
	 * Returns 0 when no DirectoriesFragment is attached.
	 */
	private int getSelectedCount() {
		Fragment currentFragment = getCurrentFragment();
		return currentFragment != null && currentFragment instanceof DirectoriesFragment ? ((DirectoriesFragment) currentFragment)
				.getSelectedItemCount() : 0;
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// A DOWN or UP gesture end is passed to ScrollHelper. Any other state is ignored.
		if (scrollState == ScrollState.DOWN) {
            ScrollHelper.onScrolledDown(this);
		} else if (scrollState == ScrollState.UP) {
            ScrollHelper.onScrolledUp(this);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == R.id.action_refresh) {
			loadDirectoriesFragment();
		} else if(itemId == R.id.action_settings){
			SettingsActivity.start(this);
		}
		else {
			// Delete and share need a DirectoriesFragment. Without one, or for any other id, this
			// returns false so the click is reported as unhandled.
			Fragment currentFragment = getCurrentFragment();
			if (currentFragment != null
					&& currentFragment instanceof DirectoriesFragment) {
				if (itemId == R.id.action_delete) {
					((DirectoriesFragment) currentFragment).deleteSelected();
				} else if (itemId == R.id.action_social_share) {
					((DirectoriesFragment) currentFragment)
							.shareSelected();
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}

		return true;
	}

	@Override
	public void onDirectoriesLoaded() {
		// Called when the loader task completes. The fragment is replaced only when a transaction
		// can be committed.
		if (isActiveForUpdate()) {
			loadDirectoriesFragment();
		}
	}

	@Override
	public void finish() {
		// The slide-out animation is set after finish on every exit path, including the exit
		// dialog's "yes".
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_right);
	}
	
	
	public void loadDirectoriesFragment() {
		// Always attaches a new fragment instance, so a refresh, a loader completion and onResume
		// all rebuild the list from scratch.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.fragment_directories,
						DirectoriesFragment.newInstance(this)).commit();
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onBackPressed() {

		Fragment currentFragment = getCurrentFragment();

		// When the fragment handles back, for example to leave selection mode, nothing more
		// happens.
		if (currentFragment != null && currentFragment instanceof DirectoriesFragment
				&& ((DirectoriesFragment) currentFragment).handleBackPressed()) {
			// The fragment consumed the back press
		} else {
			// A view can have only one parent. The ad is removed from the dialog that used it
			// before, or setView would fail on a second back press.
			ViewGroup adContainerParent = (ViewGroup) adContainer.getParent();
			if (adContainerParent != null) {
				adContainerParent.removeView(adContainer);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.exit) + "?");

			// Without the flag, the dialog shows only the title and the yes and no buttons.
			if (adInDialog) {
				builder.setView(adContainer);
			}

			builder.setPositiveButton(getString(android.R.string.yes),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					finish();
				}
			}).setNegativeButton(getString(android.R.string.no), null)
			.create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_directories);

		// The same slide animation runs on entry as on finish.
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_right);

		isPaused = false;

		initialize();

		// The task loads the directories in the background. onDirectoriesLoaded then puts the
		// fragment in place.
		directoriesLoader = new DirectoriesLoaderTask(this);
		directoriesLoader.setListener(this);
		directoriesLoader.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_menu, menu);

		// Selection mode shows delete and share and hides refresh and settings, and the reverse
		// outside it.
		boolean hasItemSelection = hasItemSelection();

		menu.findItem(R.id.action_delete).setVisible(hasItemSelection);
		menu.findItem(R.id.action_social_share).setVisible(hasItemSelection);
		menu.findItem(R.id.action_refresh).setVisible(!hasItemSelection);
        menu.findItem(R.id.action_settings).setVisible(!hasItemSelection);

		StorageUtils.setBarColors(
				this,
				hasItemSelection ? R.color.accent_dark : R.color.primary_dark,
                hasItemSelection ? R.color.accent : R.color.primary);

		// In selection mode the title is the selected count followed by the items string, such as
		// 3 and that string. Otherwise it is the app name.
		String actionBarTitle = hasItemSelection ? getSelectedCount() + " "
				+ getString(R.string.items) : getString(R.string.app_name);
		getSupportActionBar().setTitle(actionBarTitle);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The task is cancelled with interruption and the reference cleared so a late result does
		// not reach this activity.
		if (directoriesLoader != null) {
			directoriesLoader.cancel(true);
			directoriesLoader = null;
		}
		if (topAdView != null) topAdView.destroy();
		if (adContainer != null) adContainer.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Set before the ads pause so a loader callback arriving now is skipped.
		isPaused = true;
		if (topAdView != null) topAdView.pause();
		if (adContainer != null) adContainer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		// The menu is rebuilt so the selection state, colors and title match the fragment after
		// returning.
		supportInvalidateOptionsMenu();
		applyLocale();
		if (topAdView != null) topAdView.resume();
		if (adContainer != null) adContainer.resume();
		// Fills an empty container, for example when the loader finished while the activity was
		// paused.
		if (getCurrentFragment() == null) {
			loadDirectoriesFragment();
		}
	}


}
