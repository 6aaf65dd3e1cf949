/*
 * Lists image folders in a RecyclerView once storage write permission is granted. loadFolders is
 * the single entry point: when the permission is missing it requests it and shows a prompt view,
 * otherwise it starts FolderLoaderTask. Results come back on the event bus as FoldersLoadedEvent
 * and are copied into the map shared with the adapter. Permission results, refresh events, the
 * refresh menu item and the grant button all lead to loadFolders.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.ui.activities.PermissionActivity;
import ab.galtarex.ui.permissions.Permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taltato.tools.capturescreenplus.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.core.RefreshEvent;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.ui.adapters.FoldersAdapter;
import com.tools.screenshot.ui.tasks.FolderLoaderTask;
import com.tools.screenshot.ui.tasks.FoldersLoadedEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class FoldersFragment extends Fragment {

    private static final Logger LOG = new Logger(FoldersFragment.class.getSimpleName());

    /**
     * Maps folder keys to sets of files, kept in insertion order. It is handed to the adapter in
     * onActivityCreated and refilled in place on each load.
     */
    private final LinkedHashMap<File, LinkedHashSet<File>> folderMap = new LinkedHashMap<>();

    private RecyclerView recyclerView;

    private View grantPermissionView;
    private View noImagesView;

    private FoldersAdapter adapter;

    /**
     * Package-visible for GrantPermissionClickListener. It casts the host to PermissionActivity,
     * so the fragment needs such a host. Request code 1 is what onEventMainThread(Permission)
     * matches, and nothing happens while the fragment is detached.
     */
    final void loadFolders() {
        PermissionActivity activity = (PermissionActivity) getActivity();
        if (activity != null) {
            Permission permission = new Permission("android.permission.WRITE_EXTERNAL_STORAGE",
                    1);

            if (!activity.hasPermission(permission)) {
                activity.requestPermission(permission);
                grantPermissionView.setVisibility(View.VISIBLE);
            } else {
                grantPermissionView.setVisibility(View.GONE);
                new FolderLoaderTask(getContext()).execute();
            }
        }
    }

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folders, container, false);
    }

    /**
     * Only the storage write permission triggers a reload; any other name is ignored.
     */
    public void onPermissionResult(Permission permission) {
        if (permission.name.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadFolders();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Expects the menu to already hold action_apps, which it hides, before adding the folders menu
     * and its refresh icon.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_apps).setVisible(false);
        inflater.inflate(R.menu.folders, menu);
        menu.findItem(R.id.action_refresh).setIcon(new IconDrawable(getContext(), MaterialIcons.md_refresh)
                .colorRes(R.color.white)
                .actionBarSize());
    }

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));


        grantPermissionView = view.findViewById(R.id.view_grant_permission);
        grantPermissionView.findViewById(R.id.btn_grant_permissions).setOnClickListener(new GrantPermissionClickListener(this));

        noImagesView = view.findViewById(R.id.view_no_images);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_refresh) {
            loadFolders();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new FoldersAdapter(getActivity(),
                folderMap);

        adapter.setEmptyView(noImagesView);
        recyclerView.setAdapter(adapter);

        if (!EventBus
                .getDefault().isRegistered(this)) {
            EventBus
                    .getDefault().register(this);
        }

        loadFolders();
    }

    public void onEventMainThread(Permission permission) {
        // 1 is the request code that loadFolders uses.
        if (permission.requestCode == 1) {
            loadFolders();
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        loadFolders();
    }

    /**
     * Ignored while detached or while the activity is finishing. The map is cleared and refilled
     * rather than replaced, so the adapter keeps pointing at it. The event's own map is emptied
     * after its entries are copied.
     */
    public void onEventMainThread(FoldersLoadedEvent event) {
        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            folderMap.clear();
            folderMap.putAll(event.folders);
            event.folders.clear();

            LOG.debug(String.format("FoldersFragment.onEventMainThread(): found image folders=%s",
                    folderMap));

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus
                .getDefault().unregister(this);
        super.onDestroy();
    }
}
