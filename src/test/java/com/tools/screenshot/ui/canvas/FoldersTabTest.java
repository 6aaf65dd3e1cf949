/*
 * Exercises the home screen's Folders tab under Robolectric, on image folders that ImageFolders
 * makes under external storage. Cards are read back by position through their title and subtitle
 * views and their share, delete and cover buttons. Each test builds its own ImageFolders because
 * the permission test needs one made without permission. The shared @After close depends on every
 * test assigning disk. Loading is checked after idle(), and changes on disk made after the tab has
 * loaded are only expected to show after a refresh menu tap or a RefreshEvent.
 */
package com.tools.screenshot.ui.canvas;

import static com.tools.screenshot.ImageFolders.idle;
import static com.tools.screenshot.ImageFolders.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ImageFolders;
import com.tools.screenshot.Media;
import com.tools.screenshot.core.RefreshEvent;
import com.tools.screenshot.ui.activities.HomeActivity;
import com.tools.screenshot.ui.activities.ImagesActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The Folders tab of the started app, on folders made under the emulated external storage. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTabTest {

    private ImageFolders disk;

    @After
    public void close() {
        disk.close();
    }

    private static RecyclerView folders(HomeActivity home) {
        return home.findViewById(R.id.rv_folders);
    }

    private static String subtitle(HomeActivity home, int position) {
        // The subtitle counts a folder's images, for example "3 images" for Screenshots.
        return ((TextView) item(folders(home), position).findViewById(R.id.tv_subtitle)).getText().toString();
    }

    @Test
    public void withoutPermissionAsksShowsGrantPanelAndReloadsWhenGranted() throws Exception {
        disk = new ImageFolders(false);
        HomeActivity home = disk.startOnFoldersTab();

        // Without permission, the tab shows the grant panel, asks for WRITE_EXTERNAL_STORAGE at
        // once and lists no folders.
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_grant_permission).getVisibility());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, folders(home).getAdapter().getItemCount());

        // The first request is kept so the button tap can be shown to make a new request rather
        // than leave the old one.
        Object asked = shadowOf(home).getLastRequestedPermission();
        home.findViewById(R.id.btn_grant_permissions).performClick();
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);

        // The permission is granted on the shadow application first, so a reload that checks the
        // permission sees it granted. The result is then delivered with the same request code 1.
        shadowOf(disk.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        assertEquals(View.GONE, home.findViewById(R.id.view_grant_permission).getVisibility());
        // Two cards, for the three-image and one-image folders. The empty folder gets no card.
        assertEquals(2, folders(home).getAdapter().getItemCount());
    }

    @Test
    public void listsFoldersHoldingImagesAsCards() throws Exception {
        disk = new ImageFolders(true);
        // Makes a Camera folder beside disk.empty holding one image.
        ImageFolders.image(new File(disk.empty.getParentFile(), "Camera"), "f.png", 10, 6000);
        // Media.paths is a static list, so it keeps values from earlier tests unless cleared here.
        Media.paths.clear();
        // The path is built from the external storage root, which the test takes to be
        // disk.empty's parent.
        Media.paths.add(new File(Environment.getExternalStorageDirectory(), "Camera/f.png").getPath());
        // Routes queries to MediaStore's authority to Media, which answers with the Camera image's
        // path.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        HomeActivity home = disk.startOnFoldersTab();

        // Three cards: the Camera folder, Screenshots and the one-image folder. The empty folder
        // is still left out.
        assertEquals(3, folders(home).getAdapter().getItemCount());
        // The subtitle uses "images" even for a count of one.
        assertEquals("1 images", subtitle(home, 0));
        View card = item(folders(home), 1);
        assertEquals("Screenshots", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3 images", subtitle(home, 1));
        assertEquals("1 images", subtitle(home, 2));
        assertEquals(View.GONE, home.findViewById(R.id.view_no_images).getVisibility());
    }

    @Test
    public void showsNoImagesViewWhenNoFolderHoldsImages() throws Exception {
        disk = new ImageFolders(true);
        // Only the empty folder is left, which gets no card.
        ImageFolders.deleteFolder(disk.three);
        ImageFolders.deleteFolder(disk.one);
        HomeActivity home = disk.startOnFoldersTab();

        assertEquals(0, folders(home).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_no_images).getVisibility());
    }

    @Test
    public void refreshDropsFolderDeletedMeanwhile() throws Exception {
        disk = new ImageFolders(true);
        HomeActivity home = disk.startOnFoldersTab();
        // The folder is deleted after the tab has loaded, so only the refresh can drop its card.
        ImageFolders.deleteFolder(disk.one);

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        idle();

        assertEquals(1, folders(home).getAdapter().getItemCount());
        // The remaining card is the three-image Screenshots folder.
        assertEquals("3 images", subtitle(home, 0));
    }

    @Test
    public void refreshEventReloads() throws Exception {
        disk = new ImageFolders(true);
        HomeActivity home = disk.startOnFoldersTab();
        // The empty folder gains an image after loading, so it only gets a card once the tab
        // reloads.
        ImageFolders.image(disk.empty, "e.png", 10, 5000);

        // Posting on the default EventBus reaches the tab while its activity is started. It should
        // then list three folders.
        EventBus.getDefault().post(new RefreshEvent());
        idle();

        assertEquals(3, folders(home).getAdapter().getItemCount());
    }

    @Test
    public void shareButtonSharesAllImagesOfTheFolder() throws Exception {
        disk = new ImageFolders(true);
        HomeActivity home = disk.startOnFoldersTab();

        // Card 1 is Screenshots, holding a, b and c.
        item(folders(home), 1).findViewById(R.id.ib_share).performClick();

        // The intent is read from the application's shadow rather than the activity's. An optional
        // chooser wrapper is removed below.
        Intent sent = shadowOf(disk.app).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        assertTrue(streams.contains(Uri.fromFile(new File(disk.three, "a.png"))));
    }

    @Test
    public void deleteButtonDeletesTheImagesAndReloads() throws Exception {
        disk = new ImageFolders(true);
        HomeActivity home = disk.startOnFoldersTab();

        // The card's delete button removes the folder's images with no confirmation step. idle()
        // lets the reload finish.
        item(folders(home), 1).findViewById(R.id.ib_delete).performClick();
        idle();

        assertFalse(new File(disk.three, "a.png").exists());
        assertFalse(new File(disk.three, "c.png").exists());
        assertEquals(1, folders(home).getAdapter().getItemCount());
        // Only the one-image folder keeps a card, since Screenshots now holds no images.
        assertEquals("1 images", subtitle(home, 0));
    }

    @Test
    public void coverOpensImagesScreenOnTheFolder() throws Exception {
        disk = new ImageFolders(true);
        HomeActivity home = disk.startOnFoldersTab();

        item(folders(home), 1).findViewById(R.id.iv_cover).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing mode extra fail the check.
        assertEquals(1, intent.getIntExtra("EXTRA_MODE", 0));
        assertEquals(disk.three.getAbsolutePath(), intent.getStringExtra("EXTRA_DIR_NAME"));
    }
}
