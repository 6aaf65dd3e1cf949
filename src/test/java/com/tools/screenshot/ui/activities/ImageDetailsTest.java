/*
 * Tests for the image details screen, each working on real image files in emulated storage: before
 * every test a 40 × 20 PNG named shot.png is written, and a test may add more files. The screen is
 * started with a path extra, and sometimes a list of paths, then driven through its toolbar menu
 * and dialogs with the Pictures helpers. Outcomes are read from the files on disk, the toolbar
 * title, the latest toast, the activity result and the paths given to the media scanner. Image
 * loading runs off the main thread, so checks that depend on a decoded image go through await.
 */
package com.tools.screenshot.ui.activities;

import static com.tools.screenshot.ui.activities.Pictures.await;
import static com.tools.screenshot.ui.activities.Pictures.button;
import static com.tools.screenshot.ui.activities.Pictures.dialog;
import static com.tools.screenshot.ui.activities.Pictures.find;
import static com.tools.screenshot.ui.activities.Pictures.idle;
import static com.tools.screenshot.ui.activities.Pictures.menu;
import static com.tools.screenshot.ui.activities.Pictures.start;
import static com.tools.screenshot.ui.activities.Pictures.string;
import static com.tools.screenshot.ui.activities.Pictures.title;
import static com.tools.screenshot.ui.activities.Pictures.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.favorites.FavoriteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The image screen, started with the images screen's intent. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailsTest {

    /**
     * Written fresh before each test, so a rename or delete in one test does not carry into the
     * next.
     */
    private File png;

    @Before
    public void images() throws Exception {
        png = Pictures.image("shot.png", 40, 20);
    }

    private static ImageDetailsActivity open(File file) {
        // Passes only the single-path extra, with no list of sibling images.
        return start(ImageDetailsActivity.class, "EXTRA_IMAGE_PATH", file.getAbsolutePath());
    }

    private static Intent sent(Activity activity) {
        // Pops the next started intent, fails unless it is a chooser, and returns the intent the
        // chooser wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsTheImageNamedInTheToolbar() throws Exception {
        File jpeg = Pictures.image("photo.jpg", 30, 60);
        ImageDetailsActivity activity = open(jpeg);
        ImageView view = activity.findViewById(R.id.iv_screenshot);

        await(() -> view.getDrawable() != null);
        // Repeated after await because await gives up silently after its time limit.
        assertTrue(view.getDrawable() != null);
        assertEquals("photo.jpg", title(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingFileToastsAndCloses() {
        // The path is in the right folder but no file exists there, so the screen toasts and
        // finishes during start.
        ImageDetailsActivity activity = open(new File(png.getParentFile(), "gone.png"));

        assertEquals(string(R.string.file_does_not_exist), toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pathThatCannotBeLoadedClosesAfterRetries() throws Exception {
        // Passes the folder itself: the path exists but cannot be decoded, so the screen finishes
        // only after its load attempts fail.
        ImageDetailsActivity activity = open(png.getParentFile());

        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(string(R.string.failed_loading_image), toast());
    }

    /** The media store is told of the changed path, though its page may already be gone. */
    private static void assertScanned(File file) throws InterruptedException {
        // Polls because the scan request is made only after the change, possibly after other
        // looper work.
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
    }

    @Test
    public void renameRenamesAndShowsTheNewName() throws Exception {
        ImageDetailsActivity activity = open(png);

        menu(activity, R.id.action_rename);
        // Only the base name is typed; the screen keeps the .png extension, giving renamed.png.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("renamed");
        button(DialogInterface.BUTTON_POSITIVE);

        assertTrue(new File(png.getParentFile(), "renamed.png").exists());
        assertFalse(png.exists());
        assertEquals(string(R.string.renamed_successfully), toast());
        assertEquals("renamed.png", title(activity));
        // RESULT_OK tells the screen that opened this one that its list changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The old path is scanned so that the media store drops it.
        assertScanned(png);
    }

    @Test
    public void renameToATakenNameChangesNothing() throws Exception {
        Pictures.image("other.png", 10, 10);
        ImageDetailsActivity activity = open(png);

        menu(activity, R.id.action_rename);
        // "other" resolves to other.png, which already exists, so the rename is refused: the file
        // stays, no toast is shown and the title is unchanged.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("other");
        button(DialogInterface.BUTTON_POSITIVE);

        assertTrue(png.exists());
        assertNull(toast());
        assertEquals("shot.png", title(activity));
    }

    @Test
    public void deleteDropsTheImageAndClosesWhenNoneIsLeft() throws Exception {
        File second = Pictures.image("second.jpg", 20, 20);
        // With a list of two paths, deleting the first image moves the screen on to the second
        // rather than closing it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putExtra("EXTRA_IMAGE_PATH", png.getAbsolutePath())
                .putStringArrayListExtra("EXTRA_IMAGE_PATHS",
                        new ArrayList<>(Arrays.asList(png.getAbsolutePath(), second.getAbsolutePath())));
        ImageDetailsActivity activity = start(ImageDetailsActivity.class, intent);

        menu(activity, R.id.action_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(png.exists());
        assertEquals(string(R.string.deleted_successfully), toast());
        assertEquals("second.jpg", title(activity));
        assertFalse(activity.isFinishing());
        assertScanned(png);

        // Deleting the last remaining image finishes the screen with RESULT_OK.
        menu(activity, R.id.action_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertTrue(activity.isFinishing());
        assertScanned(second);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void galleryOpensTheImagesFolderAndCloses() {
        ImageDetailsActivity activity = open(png);

        menu(activity, R.id.action_gallery);

        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is opened in mode 1 on the image's folder, and the details screen closes
        // behind it.
        assertEquals(1, gallery.getIntExtra("EXTRA_MODE", 0));
        assertEquals(png.getParent(), gallery.getStringExtra("EXTRA_DIR_NAME"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryHiddenWhenTheHostSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putExtra("EXTRA_IMAGE_PATH", png.getAbsolutePath()).putExtra("EXTRA_HIDE_GALLERY", true);
        ImageDetailsActivity activity = start(ImageDetailsActivity.class, intent);
        idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_gallery).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.action_crop).isVisible());
    }

    @Test
    public void shareAndSetAsHandTheImageToOtherAppsAndPrintStartsNoScreen() {
        ImageDetailsActivity activity = open(png);

        menu(activity, R.id.action_share);
        Intent share = sent(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share and set-as both use a file URI of the image, as a stream extra and as data
        // respectively.
        assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(activity, R.id.action_set_as);
        Intent setAs = sent(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(png), setAs.getData());

        menu(activity, R.id.action_print);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Print starts no screen of its own; the only trace is log output under the PrintManager
        // tag.
        assertFalse(ShadowLog.getLogsForTag("PrintManager").isEmpty());
    }

    @Test
    public void cropSavesANewFileThatTheScreenThenShows() throws Exception {
        ImageDetailsActivity details = open(png);
        menu(details, R.id.action_crop);
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), request.intent.getComponent().getClassName());

        // The crop request is recorded but never started, so the crop screen is built from its
        // intent by hand.
        CropActivity crop = start(CropActivity.class, request.intent);
        ImageView cropView = crop.findViewById(R.id.iv_crop);
        await(() -> cropView.getDrawable() != null);
        menu(crop, R.id.action_save);
        // Choosing the negative button in the save dialog leads to a new file being written while
        // shot.png stays untouched.
        button(DialogInterface.BUTTON_NEGATIVE);
        await(crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        // Hands the crop result back to the details screen, which then shows the saved file named
        // by EXTRA_FILE_NAME.
        shadowOf(details).receiveResult(request.intent, shadowOf(crop).getResultCode(), result);
        idle();

        File saved = new File(result.getStringExtra("EXTRA_FILE_NAME"));
        assertTrue(saved.exists());
        assertEquals(saved.getName(), title(details));
        assertTrue(png.exists());
    }

    @Test
    public void infoShowsNameResolutionSizeAndFolder() {
        ImageDetailsActivity activity = open(png);

        menu(activity, R.id.action_info);

        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("shot.png", ((TextView) info.findViewById(R.id.tv_file_name)).getText().toString());
        // The resolution shows width x height of the 40 × 20 fixture image.
        assertEquals("40 x 20", ((TextView) info.findViewById(R.id.tv_resolution)).getText().toString());
        // The fixture file is small, so its size is shown in plain bytes.
        assertEquals(png.length() + " B", ((TextView) info.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(png.getParent(), ((TextView) info.findViewById(R.id.tv_loc)).getText().toString());
        // Date and time depend on when the file was written, so only their presence is checked.
        assertFalse(((TextView) info.findViewById(R.id.tv_date)).getText().toString().isEmpty());
        assertFalse(((TextView) info.findViewById(R.id.tv_time)).getText().toString().isEmpty());
    }

    private static String icon(Activity activity, int id) {
        Canvas canvas = new Canvas();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id).getIcon().draw(canvas);
        // Returns the first text drawn, which is the glyph character of the icon.
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    @Test
    public void favoriteTogglesAndIsKept() {
        ImageDetailsActivity activity = open(png);

        menu(activity, R.id.action_favorite);
        assertEquals(string(R.string.marked_favorite), toast());
        // A new FavoriteManager still sees the mark, so the favourite state is stored, not held by
        // the screen.
        assertTrue(new FavoriteManager(RuntimeEnvironment.getApplication()).isFavorite(png));
        assertEquals(String.valueOf(MaterialIcons.md_favorite.character()), icon(activity, R.id.action_favorite));

        menu(activity, R.id.action_favorite);
        assertEquals(string(R.string.unmarked_favorite), toast());
        assertFalse(new FavoriteManager(RuntimeEnvironment.getApplication()).isFavorite(png));
        // Unmarking switches the icon back to the outlined heart glyph.
        assertEquals(String.valueOf(MaterialIcons.md_favorite_border.character()), icon(activity, R.id.action_favorite));
    }
}
