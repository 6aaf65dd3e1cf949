/*
 * Links each FilterType to one GPUImage filter class in a single switch. createFilter instantiates
 * that class by reflection; getFilterType searches the types for the one whose class equals the
 * filter's exact class. Both directions share the switch, so each pairing is defined in one place.
 */
package com.tools.screenshot.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filter of each FilterType and tells the type of a filter it built.
 */
public final class FilterTools {

    private FilterTools() {
    }

    private static Class<? extends GPUImageFilter> getFilterClass(FilterType filterType) {
        // Every constant needs a case, because the default throws. getFilterType walks all values,
        // so a missing case makes that call throw once the loop reaches the constant.
        switch (filterType) {
            case CONTRAST:
                return GPUImageContrastFilter.class;
            case BRIGHTNESS:
                return GPUImageBrightnessFilter.class;
            case SATURATION:
                return GPUImageSaturationFilter.class;
            case EXPOSURE:
                return GPUImageExposureFilter.class;
            case GAMMA:
                return GPUImageGammaFilter.class;
            case HUE:
                return GPUImageHueFilter.class;
            case SHARPEN:
                return GPUImageSharpenFilter.class;
            case BLUR:
                return GPUImageGaussianBlurFilter.class;
            case SEPIA:
                return GPUImageSepiaFilter.class;
            case MONOCHROME:
                return GPUImageMonochromeFilter.class;
            case GRAYSCALE:
                return GPUImageGrayscaleFilter.class;
            case INVERT:
                return GPUImageColorInvertFilter.class;
            case PIXELATION:
                return GPUImagePixelationFilter.class;
            case POSTERIZE:
                return GPUImagePosterizeFilter.class;
            case EMBOSS:
                return GPUImageEmbossFilter.class;
            case SKETCH:
                return GPUImageSketchFilter.class;
            case VIGNETTE:
                return GPUImageVignetteFilter.class;
            default:
                throw new IllegalArgumentException("unknown filter type " + filterType);
        }
    }

    public static GPUImageFilter createFilter(Context context, FilterType filterType) {
        try {
            // newInstance needs an accessible no-argument constructor, so the filter starts with
            // that constructor's parameters.
            return getFilterClass(filterType).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create filter " + filterType, e);
        }
    }

    /**
     * The type whose filter class is the filter's own class, or null for a filter built elsewhere.
     */
    public static FilterType getFilterType(GPUImageFilter filter) {
        // The comparison is by exact class, so a subclass of a listed filter yields null. A null
        // filter also yields null.
        for (FilterType filterType : FilterType.values()) {
            if (filter != null && getFilterClass(filterType) == filter.getClass()) {
                return filterType;
            }
        }
        return null;
    }
}
