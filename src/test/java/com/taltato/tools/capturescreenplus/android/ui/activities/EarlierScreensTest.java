/*
 * Walks the folder list, folder grid, single image and canvas screens under Robolectric, each
 * opened the way the app opens it. Before every test, folders empties Media's path list, registers
 * Media under the authority media, and writes small PNG files with set modification times. The
 * helpers start activities and drain the main looper. They also lay a grid out at 720 by 1280 so
 * its cells exist, click toolbar menu items, and confirm the latest dialog.
 */
package com.taltato.tools.capturescreenplus.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import ab.galtarex.prefs.PrefUtils;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.services.ScreenshotDirectoryObserverService;
import com.taltato.tools.capturescreenplus.android.ui.fragments.MessageFragment;
import com.taltato.tools.capturescreenplus.android.widgets.ColorPickerView;
import com.tools.screenshot.ui.activities.GpuImageFiltersActivity;
import com.tools.screenshot.ui.dialogs.ColorPickerDialog;

import com.tools.screenshot.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The earlier screens, each started from its entry: the observer service's notification opens the
 * folders, a folder opens its images, a capture or another app opens one image, which opens the
 * canvas. Folders "Screenshots" (a.png, b.png newest), "Pictures/Trips" (c.png) and "Empty" (no
 * image) lie on the emulated storage, whose media store knows each image written here; the save
 * folder is "Album".
 */
@RunWith(RobolectricTestRunner.class)
public class EarlierScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final File storage = Environment.getExternalStorageDirectory();
	private final File shots = new File(storage, "Screenshots");
	private final File trips = new File(storage, "Pictures/Trips");
	private final File empty = new File(storage, "Empty");
	private final File album = new File(storage, "Album");
	/**
	 * Set by folders: a is the older image in Screenshots and b the newer one.
	 */
	private File a;
	private File b;

	@Before
	public void folders() throws Exception {
		// The background work of every AsyncTask runs directly on the thread that executes it, so
		// loading finishes within the call.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Media.paths is static and outlives a single test, so it is emptied before this test's
		// images are added.
		Media.paths.clear();
		Robolectric.setupContentProvider(Media.class, "media");
		// Times of 1000, 3000 and 2000 seconds make b the newest and a the oldest image.
		// Screenshots, holding b, therefore has a newer image than Trips, holding c.
		a = png(shots, "a.png", 4, 1000);
		b = png(shots, "b.png", 4, 3000);
		png(trips, "c.png", 4, 2000);
		empty.mkdirs();
		// Empty gets only a text file, so it holds no image and stays out of the folder list until
		// a PNG is added.
		new File(empty, "notes.txt").createNewFile();
		PrefUtils.put(app, "PREF_IMAGE_LOC", album.getAbsolutePath());
	}

	private static File png(File dir, String name, int size, long seconds) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		// The height is four fifths of size in integer math: size 4 gives 4 by 3, and size 1000
		// gives 1000 by 800.
		ImageIO.write(new BufferedImage(size, size * 4 / 5, BufferedImage.TYPE_INT_RGB), "png", file);
		// The time is given in seconds and stored in milliseconds.
		file.setLastModified(seconds * 1000);
		// Each image's path is added to Media.paths, where the registered Media provider keeps its
		// paths.
		Media.paths.add(file.getAbsolutePath());
		return file;
	}

	private static void idle() {
		// Advances the paused main looper's clock by 200 ms, so tasks posted with delays up to
		// that time also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Retries up to 250 times with 20 ms sleeps, about 5 s of wall time plus 200 ms of looper
		// time each round. On timeout it returns silently, so the caller's next assertion reports
		// the failure.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
	}

	private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start, post-create, resume and visible, and the idle then runs the
		// tasks they posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private Intent next() {
		// Consumes the oldest activity start the application recorded, or answers null when none
		// is left.
		return shadowOf(app).getNextStartedActivity();
	}

	private static RecyclerView grid(android.app.Activity activity) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Measuring and laying out at a fixed 720 by 1280 makes the list bind view holders for the
		// items that fit, which findViewHolderForAdapterPosition needs.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		return list;
	}

	private static View cell(android.app.Activity activity, int position) {
		// Only positions bound by that layout have a view holder. Any other position gives null
		// here and a NullPointerException.
		return grid(activity).findViewHolderForAdapterPosition(position).itemView;
	}

	private static String name(android.app.Activity activity, int position) {
		return ((TextView) cell(activity, position).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Clicks an item of the toolbar menu, as a tap on it does. */
	private static void menu(android.app.Activity activity, int id) {
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		// The idle lets updates that the click posted, such as a new title or menu, happen before
		// the test reads them.
		idle();
	}

	private static boolean shown(android.app.Activity activity, int id) {
		// Reads the visibility last set on the toolbar's menu item. An id that is not in the menu
		// fails with a NullPointerException.
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
	}

	/**
	 * Presses the positive button of the most recent dialog, which must be a support-library
	 * AlertDialog.
	 */
	private static void confirm() {
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private ImageDirectoriesActivity openFromNotification() {
		ServiceController<ScreenshotDirectoryObserverService> service =
				Robolectric.buildService(ScreenshotDirectoryObserverService.class).create();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's pending intent is unwrapped to the intent it was built from, and that
		// intent opens the folder screen.
		Intent intent = shadowOf(shadowOf(notifications).getNotification(2000).contentIntent).getSavedIntent();
		// The service is ended at once so its polling does not run on into the test. The saved
		// intent stays usable after that.
		service.destroy();
		return start(ImageDirectoriesActivity.class, intent);
	}

	private SingleImageActivity openCaptured(File file) {
		// startFromApplication records the start on the application, and next returns that intent
		// for building the screen.
		SingleImageActivity.startFromApplication(app, file.getAbsolutePath(), false);
		return start(SingleImageActivity.class, next());
	}

	@Test
	public void directoriesListFoldersWithImagesNewestFirstInTheSavedLanguage() {
		// The activity's language comes from PREF_SEL_LOCALE. Changing the default locale after
		// the start must not change it.
		PrefUtils.put(app, "PREF_SEL_LOCALE", "de");
		ImageDirectoriesActivity activity = openFromNotification();
		Locale.setDefault(Locale.US);

		assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
		// Only Screenshots and Trips are listed, because Empty has no image. Screenshots comes
		// first because b, at 3000 s, is newer than c, at 2000 s.
		assertEquals(2, grid(activity).getAdapter().getItemCount());
		// A folder shows by its last path segment, so Pictures/Trips appears as Trips.
		assertEquals("Screenshots", name(activity, 0));
		assertEquals("Trips", name(activity, 1));

		cell(activity, 1).performClick();
		Intent images = next();
		assertEquals(MultipleImagesActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(trips.getAbsolutePath(), images.getStringExtra("EXTRA_DIRECTORY_PATH"));

		menu(activity, R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void directoriesSelectDeleteRefreshAndBack() throws Exception {
		ImageDirectoriesActivity activity = openFromNotification();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);

		// A long click starts selection mode. The title shows the count, delete replaces refresh,
		// and the toolbar takes the accent colour.
		cell(activity, 1).performLongClick();
		idle();
		assertEquals("1 " + activity.getString(R.string.items), toolbar.getTitle().toString());
		assertTrue(shown(activity, R.id.action_delete));
		assertFalse(shown(activity, R.id.action_refresh));
		assertEquals(ContextCompat.getColor(app, R.color.accent), ((ColorDrawable) toolbar.getBackground()).getColor());

		menu(activity, R.id.action_delete);
		confirm();
		// Deleting the selected folder removes its image from storage and the folder from the
		// list, and the title returns to the app name.
		assertFalse(new File(trips, "c.png").exists());
		assertEquals(1, grid(activity).getAdapter().getItemCount());
		assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());

		// e.png, at 5000 s the newest time, makes Empty a listed folder and puts it first after
		// refresh.
		png(empty, "e.png", 4, 5000);
		menu(activity, R.id.action_refresh);
		assertEquals(2, grid(activity).getAdapter().getItemCount());
		assertEquals("Empty", name(activity, 0));

		cell(activity, 0).performLongClick();
		// In selection mode the first back press only ends the selection. The second asks to exit,
		// and its positive button finishes the activity.
		activity.onBackPressed();
		idle();
		assertFalse(shown(activity, R.id.action_delete));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void imagesOfAFolderOpenSelectDeleteAndEndInTheMessage() throws Exception {
		// The folder path arrives as EXTRA_DIRECTORY_PATH, the same extra the folder list sends.
		MultipleImagesActivity activity = start(MultipleImagesActivity.class,
				new Intent(app, MultipleImagesActivity.class).putExtra("EXTRA_DIRECTORY_PATH", shots.getAbsolutePath()));
		assertEquals("Screenshots", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(2, grid(activity).getAdapter().getItemCount());

		// Position 0 holds b, so images inside a folder are also ordered newest first.
		cell(activity, 0).performClick();
		Intent single = next();
		assertEquals(SingleImageActivity.class.getName(), single.getComponent().getClassName());
		assertEquals(b.getAbsolutePath(), single.getStringExtra("EXTRA_IMAGE_FILE_NAME"));

		// Scrolling up hides the action bar, and scrolling down shows it again.
		activity.onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState.UP);
		assertFalse(activity.getSupportActionBar().isShowing());
		activity.onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState.DOWN);
		assertTrue(activity.getSupportActionBar().isShowing());

		// The long click selects b at position 0 and the plain click then adds a. With both
		// selected, share sends the two files together.
		cell(activity, 0).performLongClick();
		cell(activity, 1).performClick();
		idle();
		assertTrue(shown(activity, R.id.action_social_share));
		menu(activity, R.id.action_social_share);
		// The share goes through a chooser whose EXTRA_INTENT carries the send intent with its
		// list of streams.
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		menu(activity, R.id.action_delete);
		confirm();
		assertFalse(a.exists() || b.exists());
		// Once the folder is emptied, the grid is replaced by a MessageFragment in the container
		// showing no_images_found.
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(shown instanceof MessageFragment);
		assertEquals(activity.getString(R.string.no_images_found),
				((TextView) activity.findViewById(R.id.tv_message)).getText().toString());

		// Refresh from the message state lists the newly written image in the grid again.
		png(shots, "n.png", 4, 5000);
		menu(activity, R.id.action_refresh);
		assertEquals(1, grid(activity).getAdapter().getItemCount());
	}

	@Test
	public void capturedImageOpensAmongItsFolderAndDeletesPageByPage() {
		// Opening a shows its whole folder in a pager of two pages. a, the older image, is at
		// index 1, so the pages run newest first.
		SingleImageActivity activity = openCaptured(a);
		ViewPager pager = activity.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		shadowOf(activity).clickMenuItem(R.id.action_draw);
		// Draw and edit both start for a result, but they pass the path under different extras:
		// EXTRA_IMAGE_PATH and EXTRA_FILE_NAME.
		Intent draw = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BitmapCanvasActivity.class.getName(), draw.getComponent().getClassName());
		assertEquals(a.getAbsolutePath(), draw.getStringExtra("EXTRA_IMAGE_PATH"));
		shadowOf(activity).clickMenuItem(R.id.action_edit);
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GpuImageFiltersActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(a.getAbsolutePath(), edit.getStringExtra("EXTRA_FILE_NAME"));

		shadowOf(activity).clickMenuItem(R.id.action_delete);
		confirm();
		// After the shown page is deleted, the pager shrinks to one page and moves to index 0,
		// which is b. Deleting that last image finishes the screen.
		assertFalse(a.exists());
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		shadowOf(activity).clickMenuItem(R.id.action_delete);
		confirm();
		assertTrue(activity.isFinishing());
	}

	private static Intent chosen(Activity activity) {
		// Share and set-as both start a chooser for a result. This returns the intent wrapped
		// inside it.
		return shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void singleImageRenamesSharesSetsAsAndReloadsAfterAResult() throws Exception {
		SingleImageActivity activity = openCaptured(a);
		shadowOf(activity).clickMenuItem(R.id.action_rename);
		// The name field is the first child of the dialog's custom view. The extension is kept, so
		// "z" becomes z.png.
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) rename.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("z");
		confirm();
		File z = new File(shots, "z.png");
		assertTrue(z.exists() && !a.exists());
		// The renamed file takes a's place at index 1 in imageFiles.
		assertEquals(z, activity.imageFiles.get(1));

		shadowOf(activity).clickMenuItem(R.id.action_share);
		assertEquals(Uri.fromFile(z), chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM));
		shadowOf(activity).clickMenuItem(R.id.action_set_as);
		assertEquals(Uri.fromFile(z), chosen(activity).getData());

		ViewPager pager = activity.findViewById(R.id.view_pager);
		pager.setCurrentItem(0);
		shadowOf(activity).clickMenuItem(R.id.action_draw);
		Intent draw = shadowOf(activity).getNextStartedActivityForResult().intent;
		// An image written while the canvas is open must appear once any result comes back, even a
		// cancel.
		png(shots, "n.png", 4, 5000);
		shadowOf(activity).receiveResult(draw, Activity.RESULT_CANCELED, null);
		assertEquals(3, pager.getAdapter().getCount());
		// The list is now n, b, z by time, and the pager keeps showing b, which has moved from
		// index 0 to 1.
		assertEquals(b, activity.imageFiles.get(pager.getCurrentItem()));
	}

	@Test
	public void deletedFileOpensItsFolderOrCloses() {
		// a is deleted before opening, so the screen shows only what is left of its folder, b.
		a.delete();
		SingleImageActivity activity = openCaptured(a);
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(b, activity.imageFiles.get(0));

		shadowOf(activity).clickMenuItem(R.id.action_gallery);
		// Gallery opens the folder of the shown image and finishes this screen.
		assertEquals(shots.getAbsolutePath(), next().getStringExtra("EXTRA_DIRECTORY_PATH"));
		assertTrue(activity.isFinishing());

		b.delete();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(b));
		view.setClass(app, SingleImageActivity.class);
		// With no image left in the folder, a file URI view request finishes the screen at once.
		assertTrue(start(SingleImageActivity.class, view).isFinishing());
	}

	@Test
	public void contentUriFromAnotherAppOpensItsImage() {
		// The same provider is also registered under media.test, which serves this content URI.
		// The test puts c's path first in Media.paths, and the screen must open that file.
		Robolectric.setupContentProvider(Media.class, "media.test");
		Media.paths.add(0, new File(trips, "c.png").getAbsolutePath());
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media.test/images/7"));
		view.setClass(app, SingleImageActivity.class);
		SingleImageActivity activity = start(SingleImageActivity.class, view);

		assertFalse(activity.isFinishing());
		assertEquals(new File(Media.paths.get(0)), activity.imageFiles.get(0));
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
	}

	private BitmapCanvasActivity openCanvas(File image) {
		return start(BitmapCanvasActivity.class,
				new Intent(app, BitmapCanvasActivity.class).putExtra("EXTRA_IMAGE_PATH", image.getAbsolutePath()));
	}

	private static void stroke(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A stroke is a down, a move 40 right and 30 down, and an up, at event times 0, 10 and 20
		// ms.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 40, y + 30, 0));
		idle();
	}

	@Test
	public void canvasShowsTheScaledImageDrawsUndoesAndSaves() throws Exception {
		// A 1000 by 800 image, wider than the display, must be scaled down to fit it.
		File big = png(shots, "big.png", 1000, 4000);
		BitmapCanvasActivity activity = openCanvas(big);
		// The background bitmap arrives later, so await waits until the background is a
		// BitmapDrawable.
		await(() -> activity.drawingView.getBackground() instanceof BitmapDrawable);
		BitmapDrawable background = (BitmapDrawable) activity.drawingView.getBackground();
		assertNotNull(background);
		assertTrue(background.getBitmap().getWidth() <= activity.getDisplayMetrics().widthPixels);
		assertTrue(background.getBitmap().getWidth() < 1000);
		// Save shows only while strokes exist, so undoing the only stroke hides it again.
		assertFalse(shown(activity, R.id.action_save));

		stroke(activity.drawingView, 10, 10);
		assertTrue(shown(activity, R.id.action_save));
		shadowOf(activity).clickMenuItem(R.id.action_undo_last);
		idle();
		assertFalse(activity.drawingView.canUndo());
		assertFalse(shown(activity, R.id.action_save));

		stroke(activity.drawingView, 20, 20);
		shadowOf(activity).clickMenuItem(R.id.action_save);
		assertEquals(activity.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
		String[] saved = album.list();
		// Saving writes exactly one PNG into Album and shows the saved_successfully toast.
		assertEquals(1, saved.length);
		assertTrue(saved[0].endsWith(".png"));

		// Back opens a dialog, and its negative button still finishes the canvas.
		activity.onBackPressed();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void canvasColourDialogSetsTheBrushColourAndSize() {
		BitmapCanvasActivity activity = openCanvas(b);
		shadowOf(activity).clickMenuItem(R.id.action_color);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ColorPickerDialog);
		TextView size = dialog.findViewById(R.id.tv_paint_brush_size);
		// The brush size starts at 12. The change to 30 is shown in the label and later sets the
		// stroke width.
		assertEquals(activity.getString(R.string.paint_brush_size) + ": 12", size.getText().toString());

		SeekBar bar = dialog.findViewById(R.id.sb_paint_brush_size);
		// Calls the seek bar's listener directly with fromUser true, as dragging the bar would.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
		assertEquals(activity.getString(R.string.paint_brush_size) + ": 30", size.getText().toString());

		ColorPickerView picker = dialog.findViewById(R.id.color_picker);
		// After a tap at 200, 350 and one at 200, 200, the dialog has closed. The picked colour
		// must not be red and must reach the path paint.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 350, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 350, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 200, 200, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 200, 200, 0));
		assertFalse(dialog.isShowing());
		Canvas canvas = new Canvas();
		activity.drawingView.draw(canvas);
		// The shadow canvas records the paint of the first path drawn, which carries the picked
		// colour and the width of 30.
		assertEquals(picker.getSelectedColor(), shadowOf(canvas).getDrawnPathPaint(0).getColor());
		assertNotEquals(Color.RED, picker.getSelectedColor());
		assertEquals(30f, shadowOf(canvas).getDrawnPathPaint(0).getStrokeWidth(), 0f);
	}

	private static String title(Activity activity, int id) {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id).getTitle().toString();
	}

	@Test
	public void canvasEmbossAndBlurToggle() {
		BitmapCanvasActivity activity = openCanvas(b);
		String emboss = activity.getString(R.string.emboss);
		String blur = activity.getString(R.string.blur);
		shadowOf(activity).clickMenuItem(R.id.action_emboss);
		idle();
		// Turning emboss on changes its title to disable. Turning blur on turns emboss off again,
		// so the two effects exclude each other.
		assertEquals(activity.getString(R.string.disable) + " " + emboss, title(activity, R.id.action_emboss));

		shadowOf(activity).clickMenuItem(R.id.action_blur);
		idle();
		assertEquals(activity.getString(R.string.enable) + " " + emboss, title(activity, R.id.action_emboss));
		assertEquals(activity.getString(R.string.disable) + " " + blur, title(activity, R.id.action_blur));
		shadowOf(activity).clickMenuItem(R.id.action_blur);
		idle();
		assertEquals(activity.getString(R.string.enable) + " " + blur, title(activity, R.id.action_blur));
	}

	@Test
	public void canvasTextModeWritesTheTextOfItsDialog() {
		BitmapCanvasActivity activity = openCanvas(b);
		shadowOf(activity).clickMenuItem(R.id.action_text_mode);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The text dialog starts with the sample string. After confirming, the view is in text
		// mode with the entered text, and change_text shows.
		assertEquals(activity.getString(R.string.sample), ((EditText) dialog.findViewById(R.id.et_text)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_text)).setText("Hi");
		confirm();
		assertTrue(activity.drawingView.getInTextMode());
		assertEquals("Hi", activity.drawingView.getText());
		assertTrue(shown(activity, R.id.action_change_text));

		shadowOf(activity).clickMenuItem(R.id.action_change_text);
		// The change dialog is prefilled with the current text.
		assertEquals("Hi", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_text)).getText().toString());
	}

	@Test
	public void canvasTurnsAfterItsWarning() {
		BitmapCanvasActivity activity = openCanvas(b);
		shadowOf(activity).clickMenuItem(R.id.action_change_orientation);
		// Nothing happens before the warning is confirmed, so the screen is still open.
		assertFalse(activity.isFinishing());
		confirm();

		Intent turned = next();
		assertEquals(b.getAbsolutePath(), turned.getStringExtra("EXTRA_IMAGE_PATH"));
		// After confirm, the canvas starts again with the same image in landscape, and this one
		// finishes. The -1 is only the default for a missing extra.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turned.getIntExtra("EXTRA_ORIENTATION", -1));
		assertTrue(activity.isFinishing());
	}
}
