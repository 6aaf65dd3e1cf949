/*
 * Keeps the service and path until run. run reports the file first and only then calls
 * service.run, both on whichever thread runs the task.
 */
package com.taltato.tools.capturescreenplus.android.services;

import java.io.File;

/**
 * Hands the found screenshot to the service, then resumes polling.
 */
class CaptureTask implements Runnable {

    private final ScreenshotDirectoryObserverService service;
    private final String path;

    CaptureTask(ScreenshotDirectoryObserverService service, String path) {
        this.service = service;
        this.path = path;
    }

    @Override
    public void run() {
        service.onScreenshotCaptured(new File(path));
        service.run();
    }
}
