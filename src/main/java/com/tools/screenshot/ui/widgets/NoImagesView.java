/*
 * Empty-state view that inflates view_no_images into itself and sets an image icon tinted with the
 * secondary text color. Every constructor calls init, so the content is the same however the view
 * is created.
 */
package com.tools.screenshot.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltato.tools.capturescreenplus.R;
import com.joanzapata.iconify.IconDrawable;

public class NoImagesView extends LinearLayout {

    public NoImagesView(Context context) {
        super(context);

        init();
    }

    public NoImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public NoImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        init();
    }

    public NoImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);

        init();
    }

    private void init() {
        // In the layout editor nothing is inflated, which leaves an empty LinearLayout.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the parent lets the inflated root's layout params be resolved against
        // this layout. attachToRoot is false because addView below attaches it.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.view_no_images, this, false);

        ImageView ivImages = (ImageView) view.findViewById(R.id.iv_images);
        ivImages.setImageDrawable(new IconDrawable(getContext(), com.joanzapata.iconify.fonts.MaterialIcons.md_image)
                .colorRes(R.color.secondary_text));

        this.addView(view);
    }
}
