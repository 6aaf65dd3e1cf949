/*
 * Holds one directory row's views and makes a tap anywhere on the row open that folder: it refills
 * the shared adapter and updates the picker's current-folder tag and path text.
 */
package galtarex.ui.directory;

import ab.galtarex.Ids;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final DirectoryAdapter adapter;
    public TextView nameView;
    public RadioButton radio;

    public DirectoryViewHolder(
            final DirectoryAdapter adapter,
            final View v) {
        super(v);
        this.adapter = adapter;
        nameView = (TextView) v.findViewById(Ids.tv_dir_name);
        radio = (RadioButton) v.findViewById(Ids.rb_dir);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The folder comes from the name view's tag set during binding. Nothing checks whether the
        // listing is empty, so opening a folder without writable subfolders shows the empty view.
        File selectedDir = (File) nameView.getTag();
        adapter.owner.adapter.setDirectories(adapter.owner.listDirectories(selectedDir));
        adapter.owner.pathView.setTag(selectedDir);
        adapter.owner.pathView.setText(selectedDir.getAbsolutePath());
    }
}
