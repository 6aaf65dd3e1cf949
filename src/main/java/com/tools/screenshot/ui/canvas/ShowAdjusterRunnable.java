/*
 * Runs on the fragment's handler after a delay to make the adjuster panel visible and, while the
 * fragment still has an activity, slide it in from the top.
 */
package com.tools.screenshot.ui.canvas;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taltato.tools.capturescreenplus.R;

class ShowAdjusterRunnable implements Runnable {

    final GpuImageFiltersFragment fragment;

    ShowAdjusterRunnable(GpuImageFiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The panel becomes visible even when the activity is gone; only the animation is skipped
        // then.
        fragment.adjusterParent.setVisibility(View.VISIBLE);
        Activity activity = fragment.getActivity();
        if (activity == null) {
            GpuImageFiltersFragment.LOG.error("activity is null");
            return;
        }
        // Any running animation, such as a slide-out, is cleared first so it cannot conflict with
        // the slide-in.
        fragment.adjusterParent.clearAnimation();
        Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_top);
        fragment.adjusterParent.startAnimation(slideIn);
    }
}
