/*
 * Lists the filters with the string resource of each display name. getNames builds the chooser
 * labels in declaration order, so position i in the chooser is values()[i]. Reordering the
 * constants reorders the chooser and the search order of FilterTools.getFilterType.
 */
package com.tools.screenshot.filters;

import android.content.Context;

import com.taltato.tools.capturescreenplus.R;

/**
 * The filters offered on the filters screen, in the order of the chooser.
 */
public enum FilterType {
    CONTRAST(R.string.filter_contrast),
    BRIGHTNESS(R.string.filter_brightness),
    SATURATION(R.string.filter_saturation),
    EXPOSURE(R.string.filter_exposure),
    GAMMA(R.string.filter_gamma),
    HUE(R.string.filter_hue),
    SHARPEN(R.string.filter_sharpen),
    BLUR(R.string.filter_blur),
    SEPIA(R.string.filter_sepia),
    MONOCHROME(R.string.filter_monochrome),
    GRAYSCALE(R.string.filter_grayscale),
    INVERT(R.string.filter_invert),
    PIXELATION(R.string.filter_pixelation),
    POSTERIZE(R.string.filter_posterize),
    EMBOSS(R.string.filter_emboss),
    SKETCH(R.string.filter_sketch),
    VIGNETTE(R.string.filter_vignette);

    private final int nameRes;

    /**
     * A string resource id, resolved on each call, so the names follow the current language.
     */
    FilterType(int nameRes) {
        this.nameRes = nameRes;
    }

    public static String getName(Context context, FilterType filterType) {
        return context.getString(filterType.nameRes);
    }

    /**
     * The names of all types, in the order of values().
     */
    public static String[] getNames(Context context) {
        FilterType[] types = values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = getName(context, types[i]);
        }
        return names;
    }
}
