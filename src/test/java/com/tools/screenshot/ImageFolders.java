/*
 * Builds shared test data for folder screens. The constructor swaps in a fresh EventBus, makes
 * AsyncTasks run inline and grants storage permissions when asked. It then writes images with
 * fixed sizes and times, and a save folder that holds only a text file. start() builds screens
 * with setup() and records their controllers so that close() can pause, stop and destroy them; a
 * test that calls start() should call close() at its end. idle() advances the paused main looper
 * by 200 ms, and item() lays a RecyclerView out on a 1080 by 1920 area so its view holders exist.
 */
package com.tools.screenshot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test fixture: image folders on the emulated external storage and the app started on its
 * Folders tab. "Pictures/Screenshots" holds a.png (oldest), b.png (largest) and c.png (newest,
 * smallest); "Screenshots" holds d.png; the save folder "Empty" holds no image.
 */
public final class ImageFolders {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * "three" is Pictures/Screenshots, holding three images; "one" is the top-level Screenshots
     * folder, holding one.
     */
    public final File three = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Screenshots");
    public final File one = new File(Environment.getExternalStorageDirectory(), "Screenshots");
    public final File empty = new File(Environment.getExternalStorageDirectory(), "Empty");

    /**
     * Controllers in the order their screens were started; close() walks this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    public ImageFolders(boolean granted) throws Exception {
        // Screens other tests left running keep their fragments on the default bus, and a folder
        // list takes the folders out of the event it gets: these tests start on a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() call builds a new bus, so
        // subscribers left on the old one receive nothing.
        bus.set(null, null);
        // AsyncTasks run at once; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With false, no permission is granted, which lets tests reach the screens' denied-storage
        // paths.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        empty.mkdirs();
        // The text file makes "Empty" an existing folder with content that is not an image.
        new File(empty, "notes.txt").createNewFile();
        // commit() returns only after the write, so the save location is stored before any screen
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("PREF_IMAGE_LOC", empty.getAbsolutePath()).commit();
        // Sizes are 200, 300 and 100 bytes and times 1000, 2000 and 3000 seconds, so b.png is the
        // largest and c.png both newest and smallest; d.png is alone in its folder.
        image(three, "a.png", 200, 1000);
        image(three, "b.png", 300, 2000);
        image(three, "c.png", 100, 3000);
        image(one, "d.png", 50, 4000);
    }

    /**
     * Writes size zero bytes; the file has an image name but no image data. modified is in
     * seconds: 4000 becomes 4,000,000 ms. The result of setLastModified is not checked.
     */
    public static File image(File dir, String name, int size, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified * 1000);
        return file;
    }

    public static void idle() {
        // idleFor moves the paused looper's clock forward 200 ms and runs everything due by then,
        // including posts delayed up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Starts the app as the launcher does and shows its Folders tab. */
    public HomeActivity startOnFoldersTab() {
        // The package manager's launch intent is the one a launcher would send, so HomeActivity
        // sees the same action and category.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = start(HomeActivity.class, intent);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Page index 1 is the second page, the Folders tab.
        pager.setCurrentItem(1);
        idle();
        return home;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, post-create, resume and becoming
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Ends the started screens, so their fragments leave the event bus. */
    public void close() {
        for (ActivityController<?> controller : started) {
            // Each screen goes through the full teardown order, so fragments reach their destroy
            // callbacks.
            controller.pause().stop().destroy();
        }
    }

    /** The card (or image) at a position of a list, laid out. */
    public static View item(RecyclerView list, int position) {
        // A RecyclerView has no view holders until it is measured and laid out; exact specs give
        // it a fixed 1080 by 1920 area. findViewHolderForAdapterPosition gives null for a position
        // outside that area, which then throws here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void deleteFolder(File dir) {
        // listFiles() is null when dir is missing or not a folder, and then only the final delete
        // runs.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct children are deleted; a subfolder with content stays, and then dir
                // itself cannot be deleted. Delete results are ignored.
                file.delete();
            }
        }
        dir.delete();
    }
}
