/*
 * Runs ImageSaver.write on a worker thread, then hands the target and the result to
 * ImageSaver.onSaved on the UI thread. Each task is started once, from ImageSaver.save.
 */
package com.tools.screenshot.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * Encodes and writes the bitmap off the UI thread, then reports back to the ImageSaver.
 */
class SaveTask extends AsyncTask<Void, Void, Boolean> {

    final ImageSaver saver;
    final Bitmap bitmap;
    final File target;
    final Bitmap.CompressFormat format;

    SaveTask(ImageSaver saver, Bitmap bitmap, File target, Bitmap.CompressFormat format) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.target = target;
        this.format = format;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // write catches its own IO errors, so such a failure arrives as false.
        return ImageSaver.write(bitmap, target, format);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        saver.onSaved(target, saved);
    }
}
