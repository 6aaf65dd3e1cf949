/*
 * Glide listener for loading a File into a Bitmap for ImageDetailsFragment. Each failure
 * increments a counter and asks the fragment to load the same file again. At the limit it shows a
 * toast and closes the hosting activity. A successful load resets the counter, so the limit counts
 * failures in a row since the last success.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Toasts;
import ab.common.exception.ExceptionUtils;

import android.graphics.Bitmap;

import com.taltato.tools.capturescreenplus.R;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;

import java.io.File;

class RetryRequestListener implements RequestListener<File, Bitmap> {

    final ImageDetailsFragment fragment;
    /**
     * Failures seen since this listener's last successful load.
     */
    private int retryCount;

    RetryRequestListener(ImageDetailsFragment fragment) {
        this.fragment = fragment;
        this.retryCount = 0;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        ImageDetailsFragment.LOG.info(String.format(
                "RetryRequestListener.onResourceReady(): model=%s isFromMem=%s isFirstRes=%s, resource=%s",
                model == null ? "null" : model.getAbsolutePath(),
                isFromMemoryCache,
                isFirstResource,
                resource == null ? null : resource.toString()
        ));
        // reset retry count
        retryCount = 0;
        // Returning false lets Glide go on with its normal handling, which puts the bitmap into
        // the target.
        return false;
    }

    @Override
    public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
        ImageDetailsFragment.LOG.error(String.format("RetryRequestListener.onException(): e=%s", ExceptionUtils.describe(e)));
        retryCount++;
        // retry loading until the limit is reached, then give up and close the screen
        if (retryCount < 20) {
            // With a limit of 20, failures 1 through 19 each trigger a reload. The 20th failure
            // takes the branch below instead.
            fragment.loadImage(model);
        } else if (fragment.getActivity() != null) {
            // A fragment detached from its activity has no screen left to close.
            // This cast throws ClassCastException if getActivity() returns anything other than an
            // ImageDetailsActivity.
            ImageDetailsActivity activity = (ImageDetailsActivity) fragment.getActivity();
            Toasts.show(activity, fragment.getString(R.string.failed_loading_image));
            // Avoids calling finish again on an activity that is already closing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // False here as well, so Glide still runs its default failure handling after the retry or
        // the close.
        return false;
    }
}
