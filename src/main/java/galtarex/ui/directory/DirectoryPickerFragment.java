/*
 * Lets the user browse folders that are visible and writable and pick one, starting from the
 * parent of the path passed in the fragment arguments. The folder being listed is kept as a File
 * in pathView's tag. navigateUp, createFolder and DirectoryViewHolder read and replace that tag,
 * and each refills the shared adapter through listDirectories. The fragment is itself the
 * FileFilter for those listings. A toolbar action opens a dialog whose confirm button calls
 * createFolder in the current folder. onViewCreated must have run before any of this, because
 * these paths use the views and the adapter it assigns.
 */
package galtarex.ui.directory;

import ab.galtarex.Colors;
import ab.galtarex.Ids;
import ab.galtarex.Layouts;
import ab.galtarex.Menus;
import ab.galtarex.Strings;
import ab.galtarex.util.Typefaces;
import ab.base.text.TextHelper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.io.File;
import java.io.FileFilter;

public class DirectoryPickerFragment extends Fragment implements FileFilter {

    TextView pathView;
    View emptyView;
    CoordinatorLayout coordinator;
    DirectoryAdapter adapter;
    String startPath;

    /**
     * Stores the path under the same key the adapter uses for its result, so onCreate can read it
     * back as startPath.
     */
    public static DirectoryPickerFragment newInstance(final String path) {
        DirectoryPickerFragment fragment = new DirectoryPickerFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_DIR_NAME", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required, or onCreateOptionsMenu is never called to add the new-folder action.
        setHasOptionsMenu(true);

        //noinspection ConstantConditions
        startPath = getArguments().getString("EXTRA_DIR_NAME");
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_select_directory, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(Ids.empty_list_view);
        ImageView iconView = (ImageView) emptyView.findViewById(Ids.iv_folder);
        Drawable drawable = new IconDrawable(view.getContext(), MaterialIcons.md_folder)
            .colorRes(Colors.secondary_text)
            .sizeDp(40);
        iconView.setImageDrawable(drawable);
        pathView = (TextView) view.findViewById(Ids.tv_cur_dir);
        pathView.setTypeface(Typefaces.primary(view.getContext()));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(Ids.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(view.getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

        //set list adapter
        File startDir = new File(startPath).getParentFile();
        // The tag holds the File of the folder being listed, and the text only mirrors its path.
        // Listing starts one level above startPath: a start path of /a/b lists the subfolders of
        // /a.
        pathView.setTag(startDir);
        pathView.setText(startDir.getAbsolutePath());

        // Constructing the adapter calls setDirectories, which uses emptyView, so emptyView has to
        // be assigned earlier in this method.
        adapter = new DirectoryAdapter(this, listDirectories(startDir));
        recyclerView.setAdapter(adapter);

        FloatingActionButton fabBack = (FloatingActionButton) view.findViewById(Ids.fab_back);
        fabBack.setImageDrawable(new IconDrawable(getContext(), MaterialIcons.md_arrow_back).colorRes(Colors.white));
        fabBack.setOnClickListener(new BackClickListener(this));

        // coordinator is assigned last; the snackbars shown by the adapter and by the folder
        // actions rely on it being set once this method returns.
        coordinator = (CoordinatorLayout) view.findViewById(Ids.coordinator_layout);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(Menus.select_directory, menu);
        MenuItem miAddFolder = menu.findItem(Ids.action_add_folder);
        miAddFolder.setIcon(new IconDrawable(getContext(), MaterialIcons.md_add).colorRes(Colors.white).actionBarSize());
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == Ids.action_add_folder) {
            showCreateFolderDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean accept(final File pathname) {
        return pathname != null
                && pathname.exists()
                && pathname.isDirectory()
                && !pathname.isHidden()
                && pathname.canWrite();
    }

    /**
     * Moves the listing to the parent of the folder in the tag. At the file system root
     * getParentFile returns null and nothing happens. If the parent has no acceptable subfolders,
     * the listing stays where it is and a snackbar says no folders were found.
     */
    final void navigateUp() {
        File cur = (File) pathView.getTag();
        if (cur == null)
            return;

        File parent = cur.getParentFile();
        if (parent != null) {
            File[] directories = listDirectories(parent);
            if (directories == null || directories.length == 0) {
                Snackbar.make(coordinator, Strings.no_folders_found, Snackbar.LENGTH_SHORT).show();
            } else {
                adapter.setDirectories(directories);
                pathView.setTag(parent);
                pathView.setText(parent.getAbsolutePath());
            }
        }
    }

    private void showCreateFolderDialog() {
        // Inflated without a parent view because the dialog supplies its own container.
        View viewRoot = LayoutInflater.from(getContext()).inflate(Layouts.dialog_edit_text, null);
        EditText editText = (EditText) viewRoot.findViewById(Ids.edit_text);
        editText.setTypeface(Typefaces.primary(getContext()));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // CreateFolderListener holds the EditText and reads it only when create is pressed; cancel
        // has no listener and does nothing.
        builder
                .setTitle(getString(Strings.create_new_folder))
                .setView(viewRoot)
                .setPositiveButton(getString(Strings.create), new CreateFolderListener(this, editText))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Returns null for a null, missing or non-directory folder, and otherwise the filtered
     * children, which may be empty. The adapter treats null and empty alike.
     */
    File[] listDirectories(final File parentDir) {
        if (parentDir == null || !parentDir.exists() || !parentDir.isDirectory())
            return null;
        else
            return parentDir.listFiles(this);
    }

    /**
     * Creates a subfolder of the current folder using the name after TextHelper.clean. An empty
     * name only shows a prompt, and with no current folder in the tag nothing happens. On success
     * the listing is reloaded, so the new folder appears if accept admits it. On failure the
     * message shows the name as typed, not the cleaned one.
     */
    void createFolder(final String folderName) {
        String message;
        if (TextHelper.isEmpty(folderName)) {
            Snackbar.make(coordinator, Strings.enter_folder_name, Snackbar.LENGTH_SHORT).show();
        } else {
            File parent = (File) pathView.getTag();
            if (parent != null) {
                File newFolder = new File(parent, TextHelper.clean(folderName));
                // mkdirs returns false when the folder already exists, so a duplicate name is
                // reported as a failure.
                if (newFolder.mkdirs()) {
                    adapter.setDirectories(listDirectories(parent));
                    message = getString(Strings.folder_created_successfully);
                } else {
                    message = String.format("%s\n%s", getString(Strings.failed_to_create_folder), folderName);
                }
                Snackbar.make(coordinator, message, Snackbar.LENGTH_SHORT).show();
            }
        }
    }


}
