/*
 * Saving runs in stages across three classes. The constructor reads the stored option and either
 * calls save at once or shows a dialog whose SaveOptionListener stores the choice and then calls
 * save. save picks the target and format and starts a SaveTask, which writes through write on a
 * worker thread and calls onSaved on the UI thread. saveBitmap, getFormat and write also serve on
 * their own, e.g. for the screen grab's JPEG re-encode.
 */
package com.tools.screenshot.core;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.utils.Toasts;
import ab.galtarex.utils.media.MediaScanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.ui.canvas.SettingsFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Writes an edited bitmap. The save option stored under the given key says whether the source
 * file is overwritten or a new file is written beside it; while it is unset the user is asked once
 * and the answer is stored. The image is encoded in the save format of the settings and written
 * off the UI thread; then it is media-scanned, the activity's result is set to RESULT_OK with the
 * path in EXTRA_FILE_NAME and a FileSavedEvent is posted.
 */
public class ImageSaver {

    static final Logger LOG = new Logger(ImageSaver.class.getSimpleName());
    static final String OPTION_OVERWRITE = "OVERWRITE";
    static final String OPTION_NEW_FILE = "NEW_FILE";

    /**
     * Package-private so SaveOptionListener can store the option with the same context and under
     * the same key.
     */
    final Activity activity;
    final String saveOptionKey;
    private final File source;
    private final Bitmap bitmap;

    public ImageSaver(Activity activity, File source, Bitmap bitmap, String saveOptionKey) {
        this.activity = activity;
        this.source = source;
        this.bitmap = bitmap;
        this.saveOptionKey = saveOptionKey;

        // No stored value means this key was never answered; each key keeps its own answer.
        String option = PrefUtils.get(activity, saveOptionKey, null);
        if (option == null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.save_image)
                    .setMessage(R.string.save_option_message)
                    .setPositiveButton(R.string.save_overwrite, new SaveOptionListener(this, OPTION_OVERWRITE))
                    .setNegativeButton(R.string.save_new_file, new SaveOptionListener(this, OPTION_NEW_FILE))
                    .create().show();
        } else {
            save(option);
        }
    }

    /**
     * Writes a bitmap to the given path, in the format its extension names (PNG otherwise).
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        // A path ending in .jpg is written as JPEG at quality 100. A false from write becomes an
        // IOException for the caller.
        if (!write(bitmap, new File(filePath), getFormat(filePath))) {
            throw new IOException("failed to write " + filePath);
        }
    }

    static Bitmap.CompressFormat getFormat(String name) {
        // The suffix check ignores case, so it works on paths such as shot.JPG and on setting
        // values such as JPEG. An empty or unknown name gives PNG.
        String upper = name.toUpperCase(Locale.US);
        if (upper.endsWith("JPG") || upper.endsWith("JPEG")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (upper.endsWith("WEBP")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.PNG;
    }

    static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        // A null bitmap, e.g. from a failed decode, is reported as a failed write rather than
        // thrown.
        if (bitmap == null) {
            LOG.error("write(): no image to write to %s", file);
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when encoding fails; PNG ignores the quality value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LOG.error("write(): file=%s, err=%s", file, e);
            return false;
        } finally {
            // The stream is closed on every path. A failing close is only logged and does not
            // change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOG.warn("write(): close failed, err=%s", e);
                }
            }
        }
    }

    final void save(String option) {
        // The format comes from the settings, not from the source file's extension.
        Bitmap.CompressFormat format = getFormat(SettingsFragment.getSaveFormat(activity));
        File target = source;
        // Any option other than OVERWRITE, including an unexpected stored value, writes a new
        // file.
        if (!OPTION_OVERWRITE.equals(option)) {
            String name = source.getName();
            int dot = name.lastIndexOf('.');
            // dot > 0 keeps a name that starts with a dot whole. For example, shot.png saved as
            // JPEG gives shot_<millis>.jpg in the same folder.
            String baseName = dot > 0 ? name.substring(0, dot) : name;
            String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg"
                    : format == Bitmap.CompressFormat.WEBP ? ".webp" : ".png";
            target = new File(source.getParentFile(), baseName + "_" + System.currentTimeMillis() + extension);
        }
        LOG.debug("save(): option=%s, format=%s, target=%s", option, format, target);
        // The encoding runs off the UI thread; onSaved follows when the task ends.
        new SaveTask(this, bitmap, target, format).execute();
    }

    /**
     * Runs on the UI thread from SaveTask.onPostExecute. On failure only a toast is shown, and
     * neither the result nor the events are set.
     */
    final void onSaved(File file, boolean saved) {
        if (!saved) {
            Toasts.show(activity, activity.getString(R.string.failed_to_save_image));
            return;
        }
        new MediaScanner(activity).scanFile(file.getAbsolutePath());
        // The caller receives the path when this activity finishes; this method does not finish
        // it.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_FILE_NAME", file.getAbsolutePath()));
        // RefreshEvent goes first so that folder lists reload, then FileSavedEvent carries the
        // written file.
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new FileSavedEvent(file));
    }
}
