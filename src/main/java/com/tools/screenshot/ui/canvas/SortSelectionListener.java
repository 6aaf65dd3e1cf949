/*
 * Receives the technique chosen in the sort dialog. It schedules a SortRunnable to sort
 * ImagesFragment 100 ms later and logs the technique as an analytics event.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;

import android.os.Handler;

import com.tools.screenshot.ui.dialogs.SortCallback;
import com.tools.screenshot.ui.dialogs.SortingTechnique;

class SortSelectionListener implements SortCallback {

    final ImagesFragment fragment;

    SortSelectionListener(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortSelected(SortingTechnique technique) {
        // A Handler made with no arguments uses the calling thread's Looper, so the delayed sort
        // runs on the same thread.
        final Handler handler = new Handler();
        // sort after a short delay
        handler.postDelayed(new SortRunnable(SortSelectionListener.this, technique),
                100);
        // log technique
        Analytics.getInstance(fragment.getContext()).trackEvent("Images",
                "Sort", technique.toString(), null);
    }
}
