/*
 * Ad card for folder lists, built on NativeAdViewTriggers. It also exposes a cover image that is
 * found by the id iv_cover after inflation.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taltato.tools.capturescreenplus.R;

public class NativeAdFolderView extends NativeAdViewTriggers {

    private ImageView coverImage;

    public NativeAdFolderView(Context context) {
        super(context);
    }

    public NativeAdFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdFolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until onFinishInflate has run.
     */
    @Override
    public ImageView getCoverImage() {
        return coverImage;
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so that the base class binds its own views before the cover is looked
        // up.
        super.onFinishInflate();

        this.coverImage = (ImageView) findViewById(R.id.iv_cover);
    }
}
