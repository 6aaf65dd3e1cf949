/*
 * Receives the bitmap that Glide decodes for the filter screen and shows it in the fragment's
 * GPUImageView, sized to the bitmap's own pixel dimensions and centred in its parent. A null
 * bitmap or a failed load finishes the activity, so the screen does not stay open without an
 * image.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.images.SizedTarget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.animation.GlideAnimation;

class FilterImageTarget extends SizedTarget<Bitmap> {
    final GpuImageFiltersFragment fragment;
    final Activity activity;

    /**
     * The context, the measured view width and the measured view height go to SizedTarget; the
     * fragment passes the same activity as both context and activity.
     */
    FilterImageTarget(GpuImageFiltersFragment fragment,
                      Activity context, int viewWidth, int viewHeight, Activity activity) {
        super(context, viewWidth, viewHeight);
        this.fragment = fragment;
        this.activity = activity;
    }

    private void showBitmap(Bitmap bitmap) {
        // The layout params use the bitmap's width and height, so the view takes the image's size
        // instead of filling its parent.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fragment.gpuImageView.setLayoutParams(layoutParams);
        fragment.gpuImageView.setImage(bitmap);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (bitmap == null) {
            activity.finish();
            return;
        }
        showBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Before the superclass handler sees the cause, it is wrapped with the image file path, or
        // "null" when there is no file.
        super.onLoadFailed(
                new RuntimeException(
                        String.format("GPUImageFiltersFragment.onLoadFailed(): mFileImage=%s",
                                fragment.imageFile == null ? "null" : fragment.imageFile.getAbsolutePath()), e),
                errorDrawable);
        activity.finish();
    }
}
