/*
 * Gives sizes to items in ImagesFragment's six-span grid with a pattern that repeats every six
 * items: two half-width cells, one full-width cell, then three third-width cells, so each group of
 * six fills exactly three rows.
 */
package com.tools.screenshot.ui.canvas;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ImagesFragment fragment;

    GridSpanSizeLookup(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        int span = -1;
        // Worked example: position 8 gives 8 % 6 = 2, which is a full row of 6 spans. A negative
        // position gives a negative remainder and falls to the default of 2.
        switch (position % 6) {
            case 0:
                span = 3;
                break;
            case 1:
                span = 3;
                break;
            case 2:
                span = 6;
                break;
            case 3:
                span = 2;
                break;
            case 4:
                span = 2;
                break;
            case 5:
                span = 2;
                break;
            default:
                span = 2;
                break;
        }
        return span;
    }
}
