/*
 * Static test fixture shared by the image screen tests, covering files, screen start-up, menus,
 * dialogs and toasts. image writes a solid blue bitmap through folder, which grants storage
 * permissions and makes AsyncTasks run inline on each call. start, menu, button and row each
 * advance the main looper afterwards, so posted results, dialogs and toasts are in place when the
 * caller looks. await covers work on other threads by sleeping and idling in turns until a
 * condition holds or time runs out.
 */
package com.tools.screenshot.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.taltato.tools.capturescreenplus.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test fixture for the image, crop and filter screens: images written to the emulated storage,
 * the screens started with their intents, and their menus, dialogs and toasts.
 */
final class Pictures {

    private Pictures() {
    }

    /** Storage granted; AsyncTasks run at once, their results still come through the looper. */
    static File folder() {
        // Work handed to an AsyncTask now runs on the calling thread, but its result is still
        // delivered through the main looper, so callers must idle to see it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every fixture image goes into an "Edits" folder on external storage; mkdirs does nothing
        // if the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "Edits");
        dir.mkdirs();
        return dir;
    }

    static File image(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // An existing file of the same name is overwritten.
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension: .png gives PNG, which ignores the quality setting
            // of 90, and anything else gives JPEG.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void idle() {
        // Moves the looper clock ahead by 200 ms and runs every task due within that time,
        // including short delays such as toasts or dialog animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Idles until done (Glide decodes on its own threads), for at most five seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms sleep plus an idle give about five seconds; on timeout it returns
        // without failing, so callers assert the condition again afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static <T extends Activity> T start(Class<T> type, String extra, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, path);
        return start(type, intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, resume and visible; the idle that
        // follows runs whatever creation posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Picks a menu item of the screen's toolbar, as a tap does. */
    static void menu(Activity activity, int id) {
        // Idling first lets any pending menu inflation or invalidation finish before the item is
        // looked up.
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void button(int which) {
        // Clicks a button of the most recent dialog; if no dialog was shown, this throws.
        dialog().getButton(which).performClick();
        idle();
    }

    /** Taps a row of the latest dialog's list. */
    static void row(int position) {
        // Passes no view and uses the position as the row id.
        dialog().getListView().performItemClick(null, position, position);
        idle();
    }

    static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first view of a type in a view tree. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first match, starting with the view itself, or null
        // when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
