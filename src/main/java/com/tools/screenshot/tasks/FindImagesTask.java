package com.tools.screenshot.tasks;

import ab.common.io.FileComparators;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.tools.screenshot.events.FileEvent;
import com.tools.screenshot.favorites.FavoriteManager;
import com.tools.screenshot.utils.ScreenshotUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the images of one folder (mode 1), the favorites (mode 2) or the save folder (any other
 * mode) off the main thread, newest first, showing the loading view meanwhile, and posts them as
 * a FileEvent.
 */
public class FindImagesTask extends AsyncTask<Void, Void, List<File>> {

    public static final int MODE_DIRECTORY = 1;
    public static final int MODE_FAVORITES = 2;

    private static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp"};

    private final Activity activity;
    private final View loadingView;
    private final int mode;
    private final String directory;

    public FindImagesTask(Activity activity, View loadingView, int mode, String directory) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.mode = mode;
        this.directory = directory;
    }

    public static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return file.isFile();
            }
        }
        return false;
    }

    /** The images directly inside dir, newest first; empty when dir is missing or unreadable. */
    public static List<File> listImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return images(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
    }

    private static List<File> images(List<File> files) {
        List<File> images = new ArrayList<>();
        for (File file : files) {
            if (isImage(file)) {
                images.add(file);
            }
        }
        Collections.sort(images, FileComparators.LAST_MODIFIED_DESC);
        return images;
    }

    @Override
    protected void onPreExecute() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<File> doInBackground(Void... params) {
        if (mode == MODE_DIRECTORY) {
            return listImages(new File(directory));
        } else if (mode == MODE_FAVORITES) {
            return images(new FavoriteManager(activity).getFavorites());
        }
        return listImages(ScreenshotUtils.getSaveDirectory(activity));
    }

    @Override
    protected void onPostExecute(List<File> files) {
        loadingView.setVisibility(View.GONE);
        EventBus.getDefault().post(new FileEvent(this, files));
    }
}
