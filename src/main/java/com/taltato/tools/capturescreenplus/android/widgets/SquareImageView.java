/*
 * An ImageView that forces its height to equal its measured width, so it is always square.
 */
package com.taltato.tools.capturescreenplus.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Snap to width
        int dimension = getMeasuredWidth();
        // The parent's measure runs first so the width respects its constraints; the height passed
        // in is then overridden.
        setMeasuredDimension(dimension, dimension);
    }
}
