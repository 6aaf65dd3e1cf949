/*
 * Wraps one GPUImage filter and turns a 0 to 100 slider value into that filter's parameter.
 * canAdjust tells whether the filter's class has a mapped parameter. setAdjustment maps the value
 * linearly onto the range chosen for that class and sets it. Grayscale, invert and sketch filters
 * have no mapping, so canAdjust is false for them and setAdjustment leaves them unchanged.
 */
package com.tools.screenshot.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Maps a seek bar percentage (0 to 100) onto the one parameter of a filter. Filters without a
 * parameter cannot be adjusted.
 */
public class FilterAdjuster {

    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    private static float range(int percentage, float start, float end) {
        // 0 gives start, 100 gives end, and the values between lie on a straight line. For
        // example, 25 on -1 to 1 gives -1 + 2 * 25 / 100 = -0.5. Values outside 0 to 100 are not
        // clamped.
        return start + (end - start) * percentage / 100.0f;
    }

    public boolean canAdjust() {
        // Must list the same classes as setAdjustment; a class added only there would never be
        // offered for adjustment.
        return filter instanceof GPUImageContrastFilter
                || filter instanceof GPUImageBrightnessFilter
                || filter instanceof GPUImageSaturationFilter
                || filter instanceof GPUImageExposureFilter
                || filter instanceof GPUImageGammaFilter
                || filter instanceof GPUImageHueFilter
                || filter instanceof GPUImageSharpenFilter
                || filter instanceof GPUImageGaussianBlurFilter
                || filter instanceof GPUImageSepiaFilter
                || filter instanceof GPUImageMonochromeFilter
                || filter instanceof GPUImagePixelationFilter
                || filter instanceof GPUImagePosterizeFilter
                || filter instanceof GPUImageEmbossFilter
                || filter instanceof GPUImageVignetteFilter;
    }

    public void setAdjustment(int percentage) {
        // At 50 this gives contrast 1.0, brightness 0.0, exposure 0.0, gamma 1.5, hue 180 and
        // pixel size 50.5. The posterize level is truncated, so 50 gives (int) 25.5 = 25 levels.
        if (filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
        } else if (filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageExposureFilter) {
            ((GPUImageExposureFilter) filter).setExposure(range(percentage, -3.0f, 3.0f));
        } else if (filter instanceof GPUImageGammaFilter) {
            ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
        } else if (filter instanceof GPUImageHueFilter) {
            ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
        } else if (filter instanceof GPUImageSharpenFilter) {
            ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
        } else if (filter instanceof GPUImageSepiaFilter) {
            ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageMonochromeFilter) {
            ((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
        } else if (filter instanceof GPUImagePixelationFilter) {
            ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
        } else if (filter instanceof GPUImagePosterizeFilter) {
            ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1.0f, 50.0f));
        } else if (filter instanceof GPUImageEmbossFilter) {
            ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
        } else if (filter instanceof GPUImageVignetteFilter) {
            ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
        }
    }
}
