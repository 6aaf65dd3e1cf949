/*
 * Glide target that receives the canvas bitmap for a DrawFragment. When a bitmap arrives, it sizes
 * the fragment's canvas view to that bitmap and passes the bitmap to the view. A null bitmap or a
 * failed load finishes the activity instead.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.glide.ImageTarget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.animation.GlideAnimation;

class BitmapLoadTarget extends ImageTarget<Bitmap> {

  final DrawFragment owner;
  final Activity activity;

  BitmapLoadTarget(DrawFragment owner, Activity context, int width, int height, Activity activity) {
    super(context, width, height);
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
    // The superclass call runs before the null check, so it sees every delivered resource, null
    // included.
    super.onResourceReady(resource, glideAnimation);
    // handle successful resource load
    if (resource == null) {  // bitmap was not loaded successfully
      this.activity.finish();
    } else {
      // The canvas gets the bitmap's pixel size and is centred in its RelativeLayout parent; for
      // example, a 720x1280 bitmap gives a 720x1280 canvas view.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resource.getWidth(), resource.getHeight());
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      owner.canvasView.setLayoutParams(params);
      owner.canvasView.a(resource); // pass the resource to canvas
    }
  }

  @Override
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    // wrap the exception with info on the canvas image
    super.onLoadFailed(new RuntimeException(String.format("CanvasFragment.onLoadFailed(): mFileImage=%s",
      owner.imageFile == null ? "null" : owner.imageFile.getAbsolutePath()), e), errorDrawable);
    // The superclass has already received the wrapped exception, whose message names the image
    // path or the literal null; only then is the activity finished.
    activity.finish();
  }
}
