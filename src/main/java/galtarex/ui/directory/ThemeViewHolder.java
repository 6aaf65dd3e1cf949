/*
 * Holds the views of one theme row, found once by id, and sends every tap on the row or on its
 * radio to ThemeAdapter.applyTheme.
 */
package galtarex.ui.directory;

import ab.galtarex.Ids;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One theme row; the row's ThemeColor index is the tag set on nameView during binding. A tap on
 * the row or its radio picks that theme.
 */
class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ThemeAdapter adapter;
    public ImageView iconView;
    public TextView nameView;
    public CompoundButton checkView;

    ThemeViewHolder(final ThemeAdapter adapter, final View v) {
        super(v);
        this.adapter = adapter;
        iconView = (ImageView) v.findViewById(Ids.iv_color);
        nameView = (TextView) v.findViewById(Ids.tv_color_name);
        checkView = (CompoundButton) v.findViewById(Ids.rb_color);
        // The row and its radio share this one listener, so both end in the same onClick and pick
        // the same theme.
        v.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The index is read from nameView's tag, not from the clicked view, so it works for either
        // view. The tag must already hold an Integer, or the cast fails.
        adapter.applyTheme((Integer) nameView.getTag());
    }
}
