/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageView of gpuimage-library 1.3.0, which
 * renders through OpenGL ES, which no machine here has (the real class is left out when the AAR is
 * unpacked). This plain view shows the image it is given, keeps the filter it is given (the
 * filters and groups themselves are the real library's) and capture() returns the shown image.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {

    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The filter is only stored, so the shown image stays unfiltered, whereas the library renders
     * it through the filter.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        imageView.invalidate();
    }

    /**
     * Returns the set bitmap itself, unfiltered and without blocking.
     */
    public Bitmap capture() throws InterruptedException {
        return image;
    }
}
