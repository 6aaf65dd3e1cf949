/*
 * Lists every ThemeColor value as a row with a tinted icon and a name from the colors string
 * array. The row whose color equals the saved theme color is checked. applyTheme stores the chosen
 * position, rebinds all rows and finishes the host activity with the chosen name as its result.
 * Because position indexes both the string array and ThemeColor.values(), the two must have the
 * same order and length.
 */
package galtarex.ui.directory;

import ab.galtarex.Layouts;
import ab.galtarex.StringArrays;
import ab.galtarex.util.ThemeColor;
import ab.galtarex.utils.ThemeUtils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ThemePickerFragment fragment;
    private final String[] colorNames;

    ThemeAdapter(ThemePickerFragment fragment) {
        this.fragment = fragment;
        // Read once here; onBindViewHolder indexes it by position, so an array shorter than
        // ThemeColor.values() would throw.
        colorNames = fragment.getContext().getResources().getStringArray(StringArrays.colors);
    }

    @Override
    public int getItemCount() {
        return ThemeColor.values().length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vColor = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_color, parent, false);
        return new ThemeViewHolder(this, vColor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder tHolder = (ThemeViewHolder) holder;
        int colorRes = ThemeUtils.getColorRes(ThemeColor.values()[position]);
        int color = android.support.v4.content.ContextCompat.getColor(fragment.getContext(), colorRes);
        tHolder.iconView.setImageDrawable(
                new IconDrawable(fragment.getContext(), MaterialIcons.md_style)
                        .color(color)
                        .sizeDp(32));

        tHolder.nameView.setText(colorNames[position]);
        tHolder.nameView.setTag(position);
        int savedColor = ThemeUtils.getThemeColor(fragment.getContext());
        // Rows are compared by their resolved color value, so two themes with the same color would
        // both appear checked.
        tHolder.checkView.setChecked(savedColor == color);
    }

    final void applyTheme(int position) {
        // The theme is saved by position index, so reordering ThemeColor changes what a stored
        // value refers to.
        ThemeUtils.saveTheme(fragment.getContext(), position);
        notifyDataSetChanged();
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_THEME", colorNames[position]);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
