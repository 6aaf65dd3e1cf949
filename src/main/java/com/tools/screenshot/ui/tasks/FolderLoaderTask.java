/*
 * Builds an ordered map from image folder to its images on a background thread, then posts it on
 * the default EventBus. findFolders gathers candidate folders into a LinkedHashSet, so each folder
 * keeps the place of its first insertion and repeats are dropped. addMediaStoreFolders appends the
 * parent of every image path the media store reports. Each candidate is then listed through
 * FindImagesTask.listImages. onPostExecute runs on the main thread, so subscribers receive the
 * event there.
 */
package com.tools.screenshot.ui.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.tasks.FindImagesTask;
import com.tools.screenshot.utils.ScreenshotUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Finds the folders that hold images, off the main thread: the save folder, the Screenshots
 * folders and the folders of the images the media store knows, in that order. Posts them, each
 * with its images newest first, as a FoldersLoadedEvent.
 */
public class FolderLoaderTask extends AsyncTask<Void, Void, LinkedHashMap<File, LinkedHashSet<File>>> {

    private static final Logger LOG = new Logger(FolderLoaderTask.class.getSimpleName());

    private final Context context;

    public FolderLoaderTask(Context context) {
        // Keeps the application context, so the task holds no reference to an activity while it
        // runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected LinkedHashMap<File, LinkedHashSet<File>> doInBackground(Void... params) {
        return findFolders(context);
    }

    /** The folders that hold images, in the order above, each with its images newest first. */
    public static LinkedHashMap<File, LinkedHashSet<File>> findFolders(Context context) {
        LinkedHashSet<File> folders = new LinkedHashSet<>();
        // Made absolute because File equality compares path strings. A relative and an absolute
        // path to the same folder would otherwise count as two entries beside the absolute media
        // store parents.
        folders.add(ScreenshotUtils.getSaveDirectory(context).getAbsoluteFile());
        folders.add(new File(Environment.getExternalStorageDirectory(), "Screenshots"));
        folders.add(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Screenshots"));
        addMediaStoreFolders(context, folders);

        LinkedHashMap<File, LinkedHashSet<File>> folderMap = new LinkedHashMap<>();
        for (File folder : folders) {
            LinkedHashSet<File> images = new LinkedHashSet<>(FindImagesTask.listImages(folder));
            // Folders with no images are left out, so every set in the map is non-empty, while the
            // map itself may be empty.
            if (!images.isEmpty()) {
                folderMap.put(folder, images);
            }
        }
        return folderMap;
    }

    private static void addMediaStoreFolders(Context context, LinkedHashSet<File> folders) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null cursor adds nothing. Column 0 is DATA, the only column requested.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    folders.add(new File(path).getAbsoluteFile().getParentFile());
                }
            }
        } catch (RuntimeException e) {
            LOG.warn("media store query failed: %s", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(LinkedHashMap<File, LinkedHashSet<File>> folderMap) {
        EventBus.getDefault().post(new FoldersLoadedEvent(folderMap));
    }
}
