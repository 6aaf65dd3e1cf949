/*
 * Base for Glide targets that receive a loaded resource at a requested size, keeping the Context
 * for subclasses.
 */
package ab.galtarex.images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.tools.screenshot.logging.Logger;

/**
 * A Glide target of a given size. A width or height not yet known (0 or less, before layout)
 * loads the image at its original size, since Glide refuses such sizes. A failed load is logged.
 */
public abstract class SizedTarget<T> extends SimpleTarget<T> {

    private static final Logger LOG = new Logger(SizedTarget.class.getSimpleName());

    protected final Context context;

    public SizedTarget(Context context, int width, int height) {
        // Each side is replaced on its own: (0, 300) asks for original width and height 300, while
        // (200, 300) passes through unchanged.
        super(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL);
        this.context = context;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Calls super first so the base target's failure handling runs before the error is logged.
        super.onLoadFailed(e, errorDrawable);
        LOG.error("onLoadFailed(): err=%s", e);
    }
}
