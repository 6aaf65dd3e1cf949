/*
 * Backs the directory picker's list: each row shows a folder's absolute path and a radio button,
 * and both views carry that File as their tag. Replacing the array through setDirectories toggles
 * the owner's empty view and rebinds the rows. Tapping a radio button selects that folder: if the
 * folder is writable, the host activity finishes with its path as the result; otherwise a snackbar
 * reports that write access is missing.
 */
package galtarex.ui.directory;

import ab.galtarex.Ids;
import ab.galtarex.Layouts;
import ab.galtarex.Strings;
import ab.galtarex.utils.ThemeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.io.File;

class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    final DirectoryPickerFragment owner;
    private File[] directories;

    public DirectoryAdapter(final DirectoryPickerFragment owner, final File[] directories) {
        this.owner = owner;
        setDirectories(directories);
    }

    @Override
    public int getItemCount() {
        // A null array, which listDirectories returns for a missing or non-directory parent,
        // counts as zero rows.
        return directories != null ? directories.length : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View viewDirectory = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_select_directory, parent, false);
        ImageView ivFolder = (ImageView) viewDirectory.findViewById(Ids.iv_folder);
        // The folder icon is tinted with the current theme color and is built once per inflated
        // row, not on every bind.
        Drawable drawable = new IconDrawable(owner.getContext(), MaterialIcons.md_folder)
            .color(ThemeUtils.getThemeColor(owner.getContext())).sizeDp(32);
        ivFolder.setImageDrawable(drawable);

        return new DirectoryViewHolder(this, viewDirectory);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding is skipped while the fragment has no activity.
        if (owner.getActivity() == null) {
            return;
        }
        DirectoryViewHolder viewHolder = (DirectoryViewHolder) holder;
        String path = this.directories[position].getAbsolutePath();
        viewHolder.nameView.setText(path);
        viewHolder.nameView.setTag(directories[position]);
        // Only the row whose absolute path is exactly equal, as a string, to the picker's
        // startPath appears checked.
        viewHolder.radio.setChecked(owner.startPath.equals(path));
        viewHolder.radio.setTag(directories[position]);
        // The adapter handles radio clicks itself and reads the File back from the tag set just
        // above.
        viewHolder.radio.setOnClickListener(this);
    }

    public void setDirectories(final File[] directories) {
        this.directories = directories;
        // Set before notifyDataSetChanged, so the empty placeholder matches the new array even
        // when no rows get bound.
        owner.emptyView.setVisibility(directories == null || directories.length == 0 ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    private void finishWithDirectory(final File selectedDir) {
        // The success snackbar is shown before the activity check, so it appears even when no
        // result can be delivered.
        Snackbar.make(owner.coordinator, Strings.saved_successfully, Snackbar.LENGTH_SHORT).show();
        Activity activity = owner.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            // The result uses the same key as the argument in DirectoryPickerFragment.newInstance.
            intent.putExtra("EXTRA_DIR_NAME", selectedDir.getAbsolutePath());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = owner.getActivity();
        if (context == null)
            return;

        // Only clicks from the radio button id are handled here; taps on the row itself go to
        // DirectoryViewHolder.
        if (v.getId() == Ids.rb_dir) {
            File dir = (File) v.getTag();
            if (dir.canWrite()) {
                finishWithDirectory(dir);
            } else {
                String errorFormat = String.format("%s: %s", context.getString(Strings.error), context.getString(Strings.no_write_access));
                Snackbar.make(owner.coordinator, errorFormat, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
