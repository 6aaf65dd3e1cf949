/*
 * Drives the images screen under Robolectric on a fresh ImageFolders set, built before and closed
 * after every test so no files or state carry over. Each test opens a folder screen, either from a
 * card on the home Folders tab or from a hand-built intent, then checks the grid, the toolbar menu
 * and the activities the screen starts. The grid is read back as one first letter per file: the
 * test images have one-letter names, so "cba" means c, b, a in that order. Helpers that tap,
 * long-press or read the menu call idle() afterwards so queued main-thread work has run before
 * anything is asserted.
 */
package com.tools.screenshot.ui.adapters;

import static com.tools.screenshot.ImageFolders.idle;
import static com.tools.screenshot.ImageFolders.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ImageFolders;
import com.tools.screenshot.favorites.FavoriteManager;
import com.tools.screenshot.ui.activities.HomeActivity;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;
import com.tools.screenshot.ui.activities.ImagesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** The images screen, opened from the Folders tab of the started app. */
@RunWith(RobolectricTestRunner.class)
public class ImagesScreenTest {

    /**
     * Built with true; FoldersTabTest shows that false leaves the app without storage permission
     * and with no folders listed.
     */
    private ImageFolders disk;

    @Before
    public void folders() throws Exception {
        disk = new ImageFolders(true);
    }

    @After
    public void close() {
        // Runs after every test, even a failing one, so the folders and app made by the
        // constructor are released each time.
        disk.close();
    }

    /** Starts the app and taps the cover of a folder card (0: one image, 1: three images). */
    private ImagesActivity openFolder(int card) {
        // Card 1 is the three-image Screenshots folder and card 0 is the one-image folder, in the
        // order the tab lists them.
        HomeActivity home = disk.startOnFoldersTab();
        item((RecyclerView) home.findViewById(R.id.rv_folders), card).findViewById(R.id.iv_cover).performClick();
        // Robolectric only records the intent the cover tap starts, so the test builds the
        // ImagesActivity from that intent itself.
        return start(shadowOf(home).getNextStartedActivity());
    }

    private ImagesActivity start(Intent intent) {
        // Goes through disk so the screen runs against the same app and folders as the home
        // screen.
        return disk.start(ImagesActivity.class, intent);
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static ImagesAdapter adapter(Activity activity) {
        return (ImagesAdapter) grid(activity).getAdapter();
    }

    /**
     * Yields an empty string for an empty adapter. It re-reads the adapter on each pass, so it
     * reflects the list after any reload.
     */
    private static String names(Activity activity) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            names.append(adapter(activity).getFile(i).getName().charAt(0));
        }
        return names.toString();
    }

    private static Menu menu(Activity activity) {
        // Runs queued work first so the toolbar menu shows the latest visibility changes before
        // items are looked up.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static void longPress(Activity activity, int position) {
        // Long-presses the view that item() returns for that grid position.
        item(grid(activity), position).performLongClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        // Sends the menu item through the activity's own menu handling, as a toolbar tap would.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    @Test
    public void folderOpensWithItsNameNewestFirstInSixSpanPattern() {
        ImagesActivity activity = openFolder(1);

        assertEquals("Screenshots", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Newest first means the folder's c, b and a images come out in that order.
        assertEquals("cba", names(activity));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid(activity).getLayoutManager())
                .getSpanSizeLookup();
        // Position 3 is asked for even though the folder holds three images, so the lookup depends
        // on position alone. 3 + 3 fill one row of six, 6 fills the next, and 2 starts a row of
        // thirds.
        assertEquals("3 3 6 2", spans.getSpanSize(0) + " " + spans.getSpanSize(1) + " "
                + spans.getSpanSize(2) + " " + spans.getSpanSize(3));
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_no_images).getVisibility());
    }

    @Test
    public void emptyFolderShowsEmptyView() {
        // Mode 1 and an absolute path are the same extras a folder card's cover sends, as
        // FoldersTabTest checks.
        Intent intent = new Intent(disk.app, ImagesActivity.class)
                .putExtra("EXTRA_MODE", 1).putExtra("EXTRA_DIR_NAME", disk.empty.getAbsolutePath());
        ImagesActivity activity = start(intent);

        assertEquals(0, adapter(activity).getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_no_images).getVisibility());
    }

    @Test
    public void favoritesModeShowsTheFavorites() {
        HomeActivity home = disk.startOnFoldersTab();
        // Only b.png is marked, so the favorites screen should list just "b".
        new FavoriteManager(home).toggleFavorite(new File(disk.three, "b.png"));

        // startFavorites only records an intent on home; the next line starts the screen from it.
        ImagesActivity.startFavorites(home);
        ImagesActivity activity = start(shadowOf(home).getNextStartedActivity());

        assertEquals(disk.app.getString(R.string.favorites),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("b", names(activity));

        // A folder screen opened over it (the image screen's gallery item) leaves it listing the favorites.
        start(new Intent(disk.app, ImagesActivity.class)
                .putExtra("EXTRA_MODE", 1).putExtra("EXTRA_DIR_NAME", disk.three.getAbsolutePath()));
        // Checks the first screen, not the one just started, so a second instance in folder mode
        // must not change what the favorites instance lists.
        assertEquals("b", names(activity));
    }

    @Test
    public void tapOpensImageScreenForResultAndOkReloads() throws Exception {
        ImagesActivity activity = openFolder(1);

        // Position 0 is c.png because the grid is newest first.
        item(grid(activity), 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(new File(disk.three, "c.png").getAbsolutePath(),
                started.intent.getStringExtra("EXTRA_IMAGE_PATH"));

        // c.png is deleted before RESULT_OK comes back, so the reload can only be seen if the
        // screen lists the folder again from disk.
        new File(disk.three, "c.png").delete();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("ba", names(activity));
    }

    @Test
    public void longPressStartsSelectingTapsToggleAndMenuFollows() {
        ImagesActivity activity = openFolder(1);
        // Outside selection mode, sorting is offered and sharing is not.
        assertTrue(menu(activity).findItem(R.id.action_sort).isVisible());
        assertFalse(menu(activity).findItem(R.id.action_share).isVisible());

        // The long press selects position 0 and starts selection mode, so the plain tap on
        // position 1 adds it instead of opening the image screen.
        longPress(activity, 0);
        item(grid(activity), 1).performClick();
        assertEquals(2, adapter(activity).getSelectedFiles().size());
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.action_select_all).isVisible());
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        assertFalse(menu.findItem(R.id.action_sort).isVisible());
        assertFalse(menu.findItem(R.id.action_refresh).isVisible());

        // A second tap on a selected item removes it again, leaving only the long-pressed one.
        item(grid(activity), 1).performClick();
        assertEquals(1, adapter(activity).getSelectedFiles().size());
    }

    @Test
    public void selectAllTogglesAll() {
        ImagesActivity activity = openFolder(1);
        longPress(activity, 0);

        // With one of three selected, select-all selects all three. With all selected, the same
        // item clears the selection.
        click(activity, R.id.action_select_all);
        assertEquals(3, adapter(activity).getSelectedFiles().size());
        click(activity, R.id.action_select_all);
        assertFalse(adapter(activity).hasSelection());
    }

    @Test
    public void shareSendsTheSelectedImages() {
        ImagesActivity activity = openFolder(1);
        longPress(activity, 0);
        // A second long press during selection adds position 2, giving two selected files.
        longPress(activity, 2);

        click(activity, R.id.action_share);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The share intent may come wrapped in a chooser, so the real ACTION_SEND_MULTIPLE intent
        // is taken from EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
    }

    @Test
    public void deleteRemovesTheSelectedImages() {
        ImagesActivity activity = openFolder(1);
        // Position 1 in the "cba" order is b.png.
        longPress(activity, 1);

        // The file is expected to be gone right after the menu tap, with no confirmation step in
        // between.
        click(activity, R.id.action_delete);

        assertFalse(new File(disk.three, "b.png").exists());
        assertEquals("ca", names(activity));
        assertFalse(adapter(activity).hasSelection());
    }

    @Test
    public void sortOrdersTheGridByTheChosenOrder() {
        ImagesActivity activity = openFolder(1);

        click(activity, R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking a row dismisses the sort dialog by itself. No OK button is pressed, unlike the
        // settings choice dialogs.
        dialog.getListView().performItemClick(null, 5, 5);
        idle();

        assertFalse(dialog.isShowing());
        assertEquals("bac", names(activity));
        click(activity, R.id.action_sort);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("abc", names(activity));
    }

    @Test
    public void refreshListsAgain() throws Exception {
        ImagesActivity activity = openFolder(0);
        // A new image is added to the one-image folder after the screen has loaded, so only a
        // refresh can show it.
        ImageFolders.image(disk.one, "e.png", 10, 5000);

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Checked before idle(): the loading view shows while the relisting is still queued.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_loading).getVisibility());
        idle();

        // The new file sorts ahead of the folder's original d image.
        assertEquals("ed", names(activity));
    }

    @Test
    public void backClearsSelectionFirstThenLeaves() {
        ImagesActivity activity = openFolder(1);
        longPress(activity, 0);

        // The first back press only clears the selection and keeps the screen open. The second one
        // finishes it.
        activity.onBackPressed();
        assertFalse(adapter(activity).hasSelection());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
