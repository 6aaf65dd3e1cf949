/*
 * Callback that ImagesFragment passes to DeleteFilesTask.start; each File it receives is removed
 * from that fragment's adapter.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.ui.callbacks.Callback;

import java.io.File;

class DeleteListener implements Callback<File> {

    final ImagesFragment fragment;

    DeleteListener(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(File deletedFile) {
        fragment.adapter.removeFile(deletedFile);
    }
}
