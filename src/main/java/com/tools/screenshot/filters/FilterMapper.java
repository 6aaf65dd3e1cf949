/*
 * Only delegates, so it returns null exactly when FilterTools does, e.g. for a null filter or for
 * a class no type maps to.
 */
package com.tools.screenshot.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Maps a filter back to its FilterType; the same as FilterTools.getFilterType.
 */
public final class FilterMapper {

    private FilterMapper() {
    }

    public static FilterType map(GPUImageFilter filter) {
        return FilterTools.getFilterType(filter);
    }
}
