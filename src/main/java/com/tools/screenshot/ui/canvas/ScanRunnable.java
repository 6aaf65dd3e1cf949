package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.media.MediaScanner;

import android.content.Context;

/**
 * Scans the image path it was created with, so it does not need the fragment when it runs.
 */
class ScanRunnable implements Runnable {

    final Context context;
    final String path;

    ScanRunnable(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void run() {
        MediaScanner scanner = new MediaScanner(context);
        scanner.scanFile(path);
    }

}
