/*
 * SizedTarget with an empty onResourceReady, so subclasses can override it and still call super;
 * sizing and failure logging come unchanged from SizedTarget.
 */
package ab.galtarex.glide;

import android.content.Context;

import ab.galtarex.images.SizedTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * The same sized Glide target as SizedTarget, for subclasses that call super when the resource is
 * ready.
 */
public abstract class ImageTarget<T> extends SizedTarget<T> {

    public ImageTarget(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void onResourceReady(T resource, GlideAnimation<? super T> glideAnimation) {
    }
}
