/*
 * Combines two tests per file: the MediaScanListener check built on the service, and a time test
 * against the service's stored time for this folder's index.
 */
package com.taltato.tools.capturescreenplus.android.services;

import com.taltato.tools.capturescreenplus.android.utils.MediaScanListener;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the images of a watched folder that are newer than the latest time seen there.
 */
class ScreenshotFileFilter implements FileFilter {

    private final ScreenshotDirectoryObserverService service;
    private final int dirIndex;

    ScreenshotFileFilter(ScreenshotDirectoryObserverService service, int dirIndex) {
        this.service = service;
        this.dirIndex = dirIndex;
    }

    @Override
    public boolean accept(File file) {
        // The time test is strict, so a file whose time equals the stored one counts as seen and
        // is rejected. It runs only when the media check passes.
        return new MediaScanListener(service).accept(file)
                && file.lastModified() > (Long) service.lastModifiedTimes.get(dirIndex);
    }
}
