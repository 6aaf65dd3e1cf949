/*
 * Pages through the media files of one directory, opening on a given image. The start file comes
 * from a file-name extra or, failing that, from the intent's content or file URI; loadImageFiles
 * lists its directory through a MediaScanListener filter and sorts the result, and refreshPager
 * shows it in a ViewPager at that file's index, finishing when nothing is found. Menu actions work
 * on the page shown now: those started with request code 1 make onActivityResult reload the pager,
 * while onFileDeleted and onFileRenamed patch the list in place. A banner sits under the pager,
 * and an interstitial, loaded only when the gallery action is visible, is shown on back.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.taltato.common.util.AdRequestHelper;
import com.taltato.tools.capturescreenplus.R;
import ab.galtarex.ads.AdBuilder;
import com.tools.screenshot.utils.ImageShareHelper;
import com.taltato.tools.capturescreenplus.android.utils.MediaScanListener;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;
import ab.galtarex.utils.Analytics;
import com.tools.screenshot.utils.FileInfoFormatter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SingleImageActivity extends AppCompatActivity {

	/**
	 * Sorted File objects for the pager, or null when loadImageFiles finds none; getCurrentFile
	 * indexes it by the pager's position, so the two must stay in step.
	 */
	List imageFiles;
	private String imageFileName;
	private String imageDirectory;
	private ViewPager viewPager;
	private AdView adView;
	/**
	 * Read from the intent in onCreate; true hides the gallery menu item and skips loading the
	 * interstitial.
	 */
	private boolean hideGalleryLauncher;

	private InterstitialAd interstitialAd;
	
	/**
	 * Reads the DATA column of the first row; returns null when there is no cursor, no row, or an
	 * exception, and the cursor is closed in every case.
	 */
	private String getPathFromContentUri(Uri uri) {
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(this, uri, projection, null, null, null);
			cursor = cursorLoader.loadInBackground();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String filePath = cursor.getString(column_index);
					return filePath;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private String getPathFromFileUri(Uri uri) {
		String filePath = null;
		File imageFile = new File(uri.getPath());
		if (imageFile.exists()) {
			filePath = imageFile.getAbsolutePath();
		}
		return filePath;
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	private String getImageFilePath() {
		String imageFilePath = null;
		Uri imageFileUri = getIntent().getData();
		if (imageFileUri != null) {
			String imageFileUriString = imageFileUri.toString();
			// The scheme is told by prefix; any other scheme, or no data URI at all, yields null.
			if (imageFileUriString.startsWith("content")) {
				imageFilePath = getPathFromContentUri(imageFileUri);
			}
			else if (imageFileUriString.startsWith("file")) {
				imageFilePath = getPathFromFileUri(imageFileUri);
			}
		}
		return imageFilePath;
	}
	
	public static void start(Activity activity, String imageFileName, Boolean hideGalleryLauncher) {
		// Starts through the application context, which is why startWithContext adds
		// FLAG_ACTIVITY_NEW_TASK; the transition is still applied to the calling activity.
		startWithContext(activity.getApplicationContext(), imageFileName, hideGalleryLauncher);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}
	
	public static void startFromApplication(Application application, String imageFileName, Boolean hideGalleryLauncher) {
		startWithContext(application.getApplicationContext(), imageFileName, hideGalleryLauncher);
	}
	
	public static void startFromService(Service service, String imageFileName, Boolean hideGalleryLauncher) {
		startWithContext(service.getApplicationContext(), imageFileName, hideGalleryLauncher);
	}
	
	private static void startWithContext(Context context, String imageFileName, Boolean hideGalleryLauncher) {
		Intent intent = new Intent(context, SingleImageActivity.class);
		intent.putExtra("EXTRA_IMAGE_FILE_NAME", imageFileName);
		intent.putExtra("EXTRA_HIDE_GALLERY_LAUNCHER", hideGalleryLauncher);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void readDirectoryExtra()
	{
		imageDirectory = getIntent().getStringExtra("EXTRA_IMAGE_DIRECTORY_NAME");
	}
	
	private void readFileNameExtra()
	{
		imageFileName = getIntent().getStringExtra("EXTRA_IMAGE_FILE_NAME");
		if (imageFileName == null || imageFileName.isEmpty()) {
			// An absent or empty name falls back to the path resolved from the data URI, which may
			// itself be null.
			imageFileName = getImageFilePath();
		}
	}

	/**
	 * A directory extra takes precedence; only without it is the file name read and its parent
	 * used, so "/sdcard/Pictures/a.png" gives "/sdcard/Pictures".
	 */
	private void loadImageFiles() {
		readDirectoryExtra();
		if (imageDirectory == null || imageDirectory.isEmpty())
		{
			readFileNameExtra();
			if (imageFileName != null && !imageFileName.isEmpty())
			{
				imageDirectory = imageFileName.substring(0, imageFileName.lastIndexOf(File.separatorChar));
			}
		}
		// Reset first so a reload that finds nothing leaves null, which makes refreshPager finish
		// the activity.
		imageFiles = null;
		File directory = null;
		if (imageDirectory != null && !imageDirectory.isEmpty())
		{
			directory = new File(imageDirectory);
		}				
		if (directory != null) {
			MediaScanListener mediaFilter = new MediaScanListener(this);
			// listFiles returns null when the path is not a readable directory. Such a result, or
			// an empty one, leaves imageFiles null here.
			File[] mediaFiles = directory.listFiles(mediaFilter);
			if (mediaFiles != null && mediaFiles.length > 0) {
				imageFiles = new ArrayList();
				imageFiles.addAll(Arrays.asList(mediaFiles));
				Collections.sort(imageFiles, StorageUtils.fileComparator());
			}
		}
	}

	private void setupAdView() {
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView = new AdBuilder(this).setLayoutParams(adParams).setAdSize(AdSize.BANNER).build();
		// Id 1 is what the ABOVE rule on the pager refers to below.
		adView.setId(1);
		RelativeLayout containerView = (RelativeLayout) findViewById(R.id.root);
		if (containerView != null) {
			ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
			if (viewPager != null)
			{
				containerView.addView(adView);
				// Keep the pager above the ad banner
				RelativeLayout.LayoutParams paramsViewPager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
				paramsViewPager.addRule(RelativeLayout.ABOVE, 1);
				viewPager.setLayoutParams(paramsViewPager);
			}
		}
	}
	
	private void loadAds() {
		setupAdView();
		// With the gallery launcher hidden no interstitial is created, so back shows no ad.
		if (!hideGalleryLauncher) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(StorageUtils.getAdUnitId(this, false));
			interstitialAd.loadAd(AdRequestHelper.configure(new AdRequest.Builder()).build());
		}
	}

	/**
	 * Compares the start path with each file's absolute path, so "/sdcard/Pictures/b.png" in [a,
	 * b, c] gives 1; a path not in the list gives 0, the first page.
	 */
	private int findCurrentIndex() {
		int currentItem = 0;
		int count = imageFiles.size();
		String fileName = imageFileName;
		for (int i = 0; i < count; i++) {
			if (fileName.equals(((File) imageFiles.get(i)).getAbsolutePath())) {
				currentItem = i;
				break;
			}
		}
		return currentItem;
	}

	private void refreshPager() {
		loadImageFiles();
		if (imageFiles != null && !imageFiles.isEmpty()) {
			viewPager = (ViewPager) findViewById(R.id.view_pager);
			// A new adapter is made on every refresh, so a reload after an edit shows the
			// rescanned list.
			viewPager.setAdapter(new ImagePagerAdapter(this, getSupportFragmentManager()));
			viewPager.setCurrentItem(findCurrentIndex());
			Analytics.sendScreenView(SingleImageActivity.this, "Single Image");
		}
		else {
			finish();
		}
	}

	private File getCurrentFile() {
		File currentFile = null;
		int currentIndex = viewPager.getCurrentItem();
		currentFile = (File) imageFiles.get(currentIndex);
		return currentFile;
	}

	/**
	 * Removes the entry whose absolute path matches and refreshes the adapter. An emptied list
	 * finishes the activity; otherwise the pager keeps the same index, or steps back one when the
	 * last item went: with 5 files, deleting index 4 selects 3, while deleting index 2 stays on 2,
	 * now showing the file that followed.
	 */
	public void onFileDeleted(File file) {
		if (file != null) {
			int count = imageFiles.size();
			for (int i = 0; i < count; i++) {
				if (((File) imageFiles.get(i)).getAbsolutePath().equals(file.getAbsolutePath())) {
					imageFiles.remove(i);
					viewPager.getAdapter().notifyDataSetChanged();
					if (imageFiles.isEmpty()) {
						finish();
					}
					else
					{
						viewPager.setCurrentItem((i == count - 1) ? i - 1 : i);
					}
					break;
				}
			}
		}
	}
 
	/**
	 * Replaces the matching entry at the same position, so the pager does not move; the list is
	 * not re-sorted for the new name.
	 */
	public void onFileRenamed(File oldFile, File newFile) {
		if (oldFile != null && newFile != null) {
			int count = imageFiles.size();
			for (int i = 0; i < count; i++) {
				if (((File) imageFiles.get(i)).getAbsolutePath().equals(oldFile.getAbsolutePath())) {
					imageFiles.remove(i);
					imageFiles.add(i, newFile);
					viewPager.getAdapter().notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code here is 1. The pager reloads whatever the result, so edits, drawings
		// and external changes show up. It stays on the page shown now, found again by its path.
		getIntent().putExtra("EXTRA_IMAGE_FILE_NAME", getCurrentFile().getAbsolutePath());
		refreshPager();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Show the interstitial ad, if one is loaded, before leaving
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		// super runs whether or not the ad was shown.
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_image);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
		hideGalleryLauncher = false;
		Intent intent = getIntent();
		if (intent != null) {
			hideGalleryLauncher = intent.getBooleanExtra("EXTRA_HIDE_GALLERY_LAUNCHER", false);
			// Rebuilds the menu so the gallery item follows the flag just read.
			supportInvalidateOptionsMenu();
		}
		setupToolbar();
		// loadAds runs after the flag is read, since the flag decides whether an interstitial is
		// loaded.
		refreshPager();
		loadAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_image_options, menu);
		
		MenuItem menuGallery = menu.findItem(R.id.action_gallery);
		menuGallery.setVisible(!hideGalleryLauncher);
		
		return true;
	}
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.action_draw) {
			Intent activityIntent = new Intent(SingleImageActivity.this, BitmapCanvasActivity.class);
			activityIntent.putExtra("EXTRA_IMAGE_PATH", getCurrentFile().getAbsolutePath());
			// Request code 1 makes onActivityResult reload the pager when the canvas returns.
			startActivityForResult(activityIntent, 1);
		}
		else if (id == R.id.action_edit) {
			ImageShareHelper.editImage(SingleImageActivity.this, getCurrentFile(), 1);
		}
		else if (id == R.id.action_rename) {
			final File currentFile = getCurrentFile();
			FileInfoFormatter.rename(SingleImageActivity.this, getCurrentFile(), new RenameCallback(this, currentFile));
		}
		else if (id == R.id.action_gallery) {
			String imagePath = getCurrentFile().getAbsolutePath();
			// Opens the directory holding the current image, "/sdcard/Pictures" for
			// "/sdcard/Pictures/a.png", then finishes so back does not return here.
			MultipleImagesActivity.start(SingleImageActivity.this, imagePath.substring(0, imagePath.lastIndexOf(File.separatorChar)));
			finish();
		}
		else if (id == R.id.action_share) {
			ImageShareHelper.shareImage(SingleImageActivity.this, getCurrentFile(), 1);
		}
		else if (id == R.id.action_delete) {
			final File currentFile = getCurrentFile();
			FileInfoFormatter.delete(SingleImageActivity.this, getCurrentFile(), new DeleteCallback(this, currentFile));
		}
		else if (id == R.id.action_set_as) {
			ImageShareHelper.setAs(this, getCurrentFile(), 1);
		}
		else {
			// Unknown items go to the default handling; every other branch reports handled.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}

	@Override
	protected void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

}
