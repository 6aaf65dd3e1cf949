/*
 * A RecyclerView that lays its items out in a grid whose column count follows its measured width.
 * Each constructor calls init, which reads an optional columnWidth XML attribute and installs a
 * one-span GridLayoutManager. On each measure pass, onMeasure then resets the span count from that
 * width. If no column width is given, the span count stays 1.
 */
package com.taltato.tools.capturescreenplus.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.taltato.tools.capturescreenplus.R;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class AutoFitRecyclerView extends ObservableRecyclerView {
    private GridLayoutManager gridLayoutManager;
    /**
     * -1 marks the column width as unset. Only values above zero turn on automatic span counting.
     */
    private int columnWidth = -1;
    private int spanCount;

    public AutoFitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // Index 0 refers to the single attribute in attrsArray. The -1 default keeps the
            // column width unset when the attribute is absent.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        spanCount = 1;

        gridLayoutManager = new GridLayoutManager(context, spanCount);
        setLayoutManager(gridLayoutManager);
    }

    public int getColumnWidth() {
        // Falls back to the image view width dimension when no column width was set, though
        // onMeasure never uses this fallback.
        return columnWidth > 0 ? columnWidth : getResources().getDimensionPixelSize(R.dimen.image_view_width);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division gives the number of whole columns that fit, and the floor of 1
            // covers views narrower than one column. For example, 1080 px / 300 px gives 3 spans.
            spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            gridLayoutManager.setSpanCount(spanCount);
        }
    }
}
