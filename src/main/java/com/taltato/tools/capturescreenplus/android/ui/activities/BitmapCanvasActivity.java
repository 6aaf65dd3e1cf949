/*
 * Lets the user draw over an image file and save the result. onCreate reads the image path and
 * orientation from the intent, builds one shared Paint, wires the DrawingView and a bottom banner,
 * then has Picasso load the image into this activity as a Target so it becomes the canvas
 * background. Menu actions and the color picker change that same Paint and hand it back to the
 * DrawingView with setBrush. The DrawingView reports drawn or erased paths through CanvasListener,
 * and the menu is rebuilt so save and discard show only while there is something to undo. Changing
 * orientation restarts the activity with the opposite orientation and drops the drawing.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taltato.tools.capturescreenplus.R;
import ab.galtarex.ads.AdBuilder;
import ab.galtarex.utils.Analytics;
import com.tools.screenshot.ui.dialogs.ColorPickerDialog;
import com.taltato.tools.capturescreenplus.android.dialogs.ColorChangeListener;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;
import com.taltato.tools.capturescreenplus.android.widgets.CanvasListener;
import com.taltato.tools.capturescreenplus.android.widgets.DrawingView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

/**
 * Implements Picasso's Target to receive the loaded bitmap, ColorChangeListener for the picker
 * dialog and CanvasListener for stroke events.
 */
public class BitmapCanvasActivity extends AppCompatActivity implements Target, ColorChangeListener, CanvasListener {

	DrawingView drawingView;

	/**
	 * One Paint serves as the brush for the whole session. Menu actions and picker callbacks
	 * change it in place and then pass it back through setBrush.
	 */
	private Paint paint;
	/**
	 * The menu tells which effect is on by comparing these exact instances by reference with
	 * paint.getMaskFilter().
	 */
	private MaskFilter embossFilter;
	private MaskFilter blurFilter;
	private String imagePath;

	private AdView adView;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void applyBackground(Drawable backgroundDrawable) {
		// setBackground exists only from API 16. Older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			drawingView.setBackground(backgroundDrawable);
		} else {
			drawingView.setBackgroundDrawable(backgroundDrawable);
		}
	}

	@Override
	public void onColorChanged(int color) {

		// The shared paint is changed and then passed to setBrush again so the view picks up the
		// new color.
		paint.setColor(color);
		drawingView.setBrush(paint);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
		// Picasso calls this with the bitmap after createImageTransformation has run, and the
		// image is shown as the view background.
		applyBackground(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	public void onPathErased(Path path) {
		// Rebuilds the menu so save and discard follow canUndo after each stroke.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onPathDrawn(Path path, Paint paint) {
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onStrokeWidthChanged(int strokeSize) {
		paint.setStrokeWidth(strokeSize);
		drawingView.setBrush(paint);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {

	}

	@Override
	public void onBackPressed() {

		// With nothing to undo there is nothing to lose, so the activity closes without asking.
		if (!drawingView.canUndo()) {
			finish();
		} else {

			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.save_changes) + "?")
					.setPositiveButton(getString(android.R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// saveImage only writes the file and shows a toast. It does
									// not call finish, so the editor stays open after "yes".
									saveImage();
								}
							})
					.setNegativeButton(getString(R.string.discard),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.create().show();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters here. The path is read first so the Picasso load has a file. initPaints
		// runs before initViews because initViews passes the paint to setBrush. initViews runs
		// before setupAdView because setupAdView uses drawingView.
		setContentView(R.layout.activity_bitmap_canvas);
		// Defaults to portrait when the extra is absent, as on the first launch. restartActivity
		// supplies the other value.
		setRequestedOrientation(getIntent().getIntExtra("EXTRA_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		loadImagePathExtra();
		initPaints();
		initViews();
		setupAdView();
		// The activity itself is the Target, so the bitmap arrives in onBitmapLoaded.
		Picasso.with(this).load(new File(imagePath)).transform(createImageTransformation()).into(this);
		Analytics.sendScreenView(this, "Draw Over Image");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_draw_options, menu);

        // The item offers the opposite of the current
        // orientation.
        menu.findItem(R.id.action_change_orientation)
				.setTitle(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? getString(R.string.portrait) : getString(R.string.landscape));

        // The label offers the opposite of the current state. With embossFilter set, it reads
        // disable plus the emboss string.
        menu.findItem(R.id.action_emboss).setTitle(
				paint.getMaskFilter() == embossFilter ? getString(R.string.disable) + " "
                        + getString(R.string.emboss) : getString(R.string.enable) + " "
                        + getString(R.string.emboss));

        menu.findItem(R.id.action_blur).setTitle(
				paint.getMaskFilter() == blurFilter ? getString(R.string.disable) + " "
                        + getString(R.string.blur) : getString(R.string.enable) + " "
                        + getString(R.string.blur));

        menu.findItem(R.id.action_text_mode).setTitle(
				drawingView.getInTextMode() ? getString(R.string.disable) + " "
                        + getString(R.string.text_mode) : getString(R.string.enable) + " "
                        + getString(R.string.text_mode));

        // Changing the text is offered only while text mode is on.
        menu.findItem(R.id.action_change_text).setVisible(
				drawingView.getInTextMode());

        menu.findItem(R.id.action_save).setVisible(drawingView.canUndo());

        menu.findItem(R.id.action_discard).setVisible(drawingView.canUndo());

        return true;
	}

	@Override
	protected void onDestroy() {

		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu action first clears any transfer mode and restores full opacity on the brush.
		paint.setXfermode(null);
		paint.setAlpha(0xff);

		int id = item.getItemId();
		// Color, emboss, blur and undo, and any id not matched here, fall through to the setBrush
		// and menu rebuild at the end.
		if (id == R.id.action_color) {
			// The dialog starts from the brush's current color and stroke width. The width is cast
			// to int, so 12.0 becomes 12.
			ColorPickerDialog colorChangeDialog = new ColorPickerDialog(
					this,
					BitmapCanvasActivity.this,
					paint.getColor(), (int) paint.getStrokeWidth());
			colorChangeDialog.show();
		} else if (id == R.id.action_emboss) {
			// The paint holds only one mask filter. Choosing emboss while blur is on replaces
			// blur, and choosing emboss again clears it.
			if (paint.getMaskFilter() != embossFilter) {
				paint.setMaskFilter(embossFilter);
			} else {
				paint.setMaskFilter(null);
			}
		} else if (id == R.id.action_blur) {
			if (paint.getMaskFilter() != blurFilter) {
				paint.setMaskFilter(blurFilter);
			} else {
				paint.setMaskFilter(null);
			}
		} else if (id == R.id.action_undo_last) {
			drawingView.undo();
		} else if (id == R.id.action_save) {
			saveImage();
			return true;
		} else if (id == R.id.action_discard) {
			finish();
			return true;
		}
		else if (id == R.id.action_change_orientation) {
            // Only the image path survives the restart, so the user must confirm before the
            // strokes are lost.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.continued) + "?")
					.setMessage(getString(R.string.you_will_lose_changes))
                    .setPositiveButton(getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									restartActivity();
								}
							}).setNegativeButton(getString(android.R.string.cancel), null)
					.create().show();

			return true;
		}
		else if (id == R.id.action_text_mode) {
			// The rebuild is requested before the mode changes. The text mode title and the change
			// text item then reflect the mode set just below.
			supportInvalidateOptionsMenu();
			if (drawingView.getInTextMode()) {
				drawingView.setInTextMode(false);
				return true;
			}
			// Turning text mode on opens the text dialog at once so the user can enter the text to
			// place.
			drawingView.setInTextMode(true);
			showTextDialog();
			return true;
		}
		else if (id == R.id.action_change_text) {
			showTextDialog();
			return true;
		}

		drawingView.setBrush(paint);
		supportInvalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {

		if (adView != null) adView.pause();
		super.onPause();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	protected void onResume() {

		if (adView != null) adView.resume();
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	private void setupAdView() {
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The banner is built by AdBuilder at banner size and is pinned to the bottom of the root
		// RelativeLayout.
		adView = new AdBuilder(this).setLayoutParams(adLayoutParams)
				.setAdSize(AdSize.BANNER).build();
		// This id is what the ABOVE rule below refers to.
		adView.setId(1);

		((RelativeLayout) findViewById(R.id.root)).addView(adView);

		// Keep the drawing area above the banner (id 1)
		RelativeLayout.LayoutParams drawingViewLayoutParams = (RelativeLayout.LayoutParams) drawingView.getLayoutParams();
		drawingViewLayoutParams.addRule(RelativeLayout.ABOVE, 1);
		drawingView.setLayoutParams(drawingViewLayoutParams);

		// The canvas listener is registered here, after the layout change, so stroke events reach
		// onPathDrawn and onPathErased.
		drawingView.setCanvasListener(this);
	}

	private void loadImagePathExtra() {
		// A missing or empty extra throws IllegalArgumentException. onCreate calls this before the
		// Picasso load, so new File never receives a null path.
		imagePath = getIntent().getStringExtra("EXTRA_IMAGE_PATH");
		if (imagePath == null || imagePath.isEmpty()) throw new

			IllegalArgumentException(
					"EXTRA_IMAGE_PATH not set");
	}

	final DisplayMetrics getDisplayMetrics() {
		// Fills a new DisplayMetrics from the default display of the window manager on each call.
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	private Transformation createImageTransformation() {
		// The transformation receives this activity and is applied to the image before
		// onBitmapLoaded.
		return new CanvasImageTransformation(this);
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.ic_action_draw);
		toolbar.setTitle(getString(R.string.use_finger_to_draw));
		setSupportActionBar(toolbar);

		drawingView = (DrawingView) findViewById(R.id.drawing_view);
		// Needs paint to exist already, which is why onCreate calls initPaints first.
		drawingView.setBrush(paint);
	}

	private void initPaints() {
		// Light comes from direction (1,1,1), with ambient 0.4, specular 6 and blur radius 3.5.
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

		// The default brush is an anti-aliased, dithered red stroke 12 pixels wide with round
		// joins and caps.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(12);
	}
	
	final void saveImage() {
		String toastMessage;
		try {
			// createSaveFile and saveToFile can both throw IOException. Either one ends in the
			// failure toast.
			drawingView.saveToFile(StorageUtils.createSaveFile(this));
			toastMessage = getString(R.string.saved_successfully);
		} catch (IOException e) {
			// The toast adds the exception's toString after the failure and error strings so the
			// cause is visible.
			toastMessage = getString(R.string.failed_to_save) + ".\n"
					+ getString(R.string.error) + ": " + e.toString();

		}

		Toast toast = Toast.makeText(this, toastMessage, Toast.LENGTH_LONG);
		toast.show();
	}

	final void restartActivity() {
		Intent intent = new Intent(this, BitmapCanvasActivity.class);
		// Only the image path is passed on. The strokes held by drawingView are not carried into
		// the new activity.
		intent.putExtra("EXTRA_IMAGE_PATH", imagePath);

		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Asks for the opposite of the current orientation. In landscape the new activity is
		// started in portrait, otherwise in landscape.
		intent.putExtra("EXTRA_ORIENTATION", isLandscape? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		startActivity(intent);
		// The current activity finishes after starting its replacement, so only one editor stays
		// on the back stack.
		finish();
	}

	private void showTextDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_change_text, null);
		final EditText textEditText = (EditText) dialogLayout.findViewById(R.id.et_text);
		// The field is prefilled with the view's current text, and only OK writes the edited text
		// back.
		textEditText.setText(drawingView.getText());

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.change_text))
				.setView(dialogLayout)
				.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						drawingView.setText(textEditText.getText().toString());
					}
				})
				.setNegativeButton(getString(android.R.string.cancel), null)
				.create()
				.show();
	}
}
