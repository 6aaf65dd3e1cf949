package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.media.MediaScanner;

/**
 * Scans the fragment's image path. imageFile must be non-null when this runs.
 */
class ScanRunnable implements Runnable {

    final ImageDetailsFragment fragment;

    ScanRunnable(ImageDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaScanner scanner = new MediaScanner(fragment.getContext());
        scanner.scanFile(fragment.imageFile.getAbsolutePath());
    }

}
