/*
 * Runs on the fragment's handler after a delay to hide the adjuster panel. It resets the seek bar
 * to zero and hides the panel, then plays a slide-out-to-top animation if the fragment still has
 * an activity.
 */
package com.tools.screenshot.ui.canvas;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltato.tools.capturescreenplus.R;

class HideAdjusterRunnable implements Runnable {

    final GpuImageFiltersFragment fragment;

    HideAdjusterRunnable(GpuImageFiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the value changes, the fragment's onProgressChanged passes 0 to its current
        // FilterAdjuster.
        fragment.adjusterSeekBar.setProgress(0);
        fragment.adjusterParent.setVisibility(View.GONE);
        Activity activity = fragment.getActivity();
        if (activity == null) {
            GpuImageFiltersFragment.LOG.error("activity is null");
            return;
        }
        // Any running animation is cleared first so it does not conflict with the slide-out.
        fragment.adjusterParent.clearAnimation();
        Animation slideOut = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_out_top);
        fragment.adjusterParent.startAnimation(slideOut);
    }
}
