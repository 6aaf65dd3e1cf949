/*
 * Posted with a delay by SortSelectionListener; when it runs, it sorts the listener's
 * ImagesFragment using the chosen technique.
 */
package com.tools.screenshot.ui.canvas;

import com.tools.screenshot.ui.dialogs.SortingTechnique;

class SortRunnable implements Runnable {
    final SortingTechnique technique;
    final SortSelectionListener listener;

    SortRunnable(SortSelectionListener listener, SortingTechnique technique) {
        this.listener = listener;
        this.technique = technique;
    }

    @Override
    public void run() {
        listener.fragment.sortImages(technique);
    }
}
