/*
 * Shows image files from one directory as a selectable grid, with sort, share, delete and refresh
 * actions in the options menu. onCreate reads mode and directory from the arguments. onViewCreated
 * finds the views and installs the grid layout. onActivityCreated then builds the adapter over the
 * fragment's own file list, registers with EventBus and starts a FindImagesTask. The task's
 * FileEvent arrives on the main thread and replaces the list only if it came from the current
 * task. The menu shows selection actions or list actions depending on whether anything is
 * selected. onDestroy unregisters and cancels the search.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;
import ab.common.io.FileComparators;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.tools.screenshot.events.FileEvent;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.tasks.DeleteFilesTask;
import com.tools.screenshot.tasks.FindImagesTask;
import com.tools.screenshot.ui.adapters.ImagesAdapter;
import com.tools.screenshot.ui.dialogs.SortingDialog;
import com.tools.screenshot.ui.dialogs.SortingTechnique;
import com.tools.screenshot.utils.ImageShareHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A fragment displaying images in a grid view.
 */
public class ImagesFragment extends Fragment {

    private static final Logger LOG = new Logger(ImagesFragment.class.getSimpleName());

    /**
     * Package-visible so DeleteListener can remove files from it. It is null until
     * onActivityCreated, which is why the public methods check it first.
     */
    ImagesAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * A single list instance for the fragment's lifetime, handed to ImagesAdapter. setFiles and
     * sortImages change its contents in place instead of assigning a new list.
     */
    private final List<File> files;
    private String directory;
    private int mode;
    private View loadingView;
    private View emptyView;
    /**
     * Holds the most recent search. Its identity is compared with FileEvent.source, so once a
     * newer task replaces it, results from earlier tasks are ignored.
     */
    private FindImagesTask findImagesTask;
    private SortingDialog sortDialog;

    public ImagesFragment() {
        this.files = new ArrayList<>();
    }

    private void setupLayoutManager() {
        // The grid has six spans per row. GridSpanSizeLookup only returns 2, 3 or 6, and each of
        // these divides six evenly.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        GridLayoutManager.SpanSizeLookup lookup = new GridSpanSizeLookup(ImagesFragment.this);
        layoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The selection is dropped every time the whole data set is replaced, then the adapter is told
     * to redraw everything.
     */
    private void notifyAdapterChanged() {
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * The argument keys must match the ones read back in onCreate(Bundle).
     */
    public static ImagesFragment newInstance(int mode, String directory) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_MODE", mode);
        args.putString("EXTRA_DIRECTORY", directory);
        ImagesFragment fragment = new ImagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the FileComparators constant that matches the technique, sorts the shared list in
     * place, then redraws every row. An empty list returns before the switch, so nothing is sorted
     * or thrown. SortRunnable calls this after the sort dialog reports a choice.
     */
    void sortImages(SortingTechnique sortingTechnique) {
        Comparator<File> comparator;
        if (files == null || files.isEmpty()) {
            return;
        }
        switch (sortingTechnique) {
            case LAST_MODIFIED_ASC:
                comparator = FileComparators.LAST_MODIFIED_ASC;
                break;
            case LAST_MODIFIED_DESC:
                comparator = FileComparators.LAST_MODIFIED_DESC;
                break;
            case NAME_ASC:
                comparator = FileComparators.NAME_ASC;
                break;
            case NAME_DESC:
                comparator = FileComparators.NAME_DESC;
                break;
            case SIZE_ASC:
                comparator = FileComparators.SIZE_ASC;
                break;
            case SIZE_DESC:
                comparator = FileComparators.SIZE_DESC;
                break;
            default:
                // Reached only for a SortingTechnique value with no case above. The message uses
                // the technique's localized label.
                throw new IllegalArgumentException(String.format("invalid sortingTechnique=%s",
                        sortingTechnique.getLabel(getContext())));
        }
        Collections.sort(files, comparator);
        // Only the items are redrawn; unlike setFiles, the current selection is not cleared here.
        adapter.notifyItemRangeChanged(0, files.size());
    }

    /**
     * Replaces the contents of the list the adapter already holds, rather than swapping the
     * reference, and then clears the selection through notifyAdapterChanged.
     */
    private void setFiles(List<File> files) {
        this.files.clear();
        this.files.addAll(files);
        notifyAdapterChanged();
    }

    /**
     * Does nothing before onActivityCreated has built the adapter. Otherwise it clears the
     * selection when every item is selected, and selects all items in any other case.
     */
    public void toggleSelectAll() {
        if (adapter != null) {
            if (adapter.isAllSelected()) {
                adapter.clearSelection();
            } else {
                adapter.selectAll();
            }
        }
    }

    /**
     * Returns true only when a selection existed and was cleared. It returns false when there is
     * no adapter yet or nothing is selected.
     */
    public boolean clearSelectionIfAny() {
        boolean cleared = false;
        if (adapter != null) {
            if (adapter.hasSelection()) {
                adapter.clearSelection();
                cleared = true;
            }
        }
        return cleared;
    }

    /**
     * Each call makes a new task and stores it in findImagesTask. An earlier task is not cancelled
     * here, but its FileEvent no longer matches and is dropped. When the fragment is detached, it
     * only logs.
     */
    public void startFindImages() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.info("activity is null");
        } else {
            try {
                findImagesTask = new FindImagesTask(activity, loadingView, mode, directory);
                findImagesTask.execute();
            } catch (Throwable e) {
                // If the task cannot be created or started, the error is reported and the hosting
                // activity is closed, since the screen would have nothing to show.
                LOG.report(activity, e, false, "failed to create FindImagesTask mode=%d, dir=%s",
                        mode, directory);
                activity.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_images, container, false);
    }

    /**
     * Deletes the files currently selected in the adapter. An empty selection or a detached
     * fragment only logs. Otherwise a DeleteFilesTask runs with a DeleteListener, which removes
     * each File it reports from the adapter.
     */
    public void deleteSelected() {
        Collection<File> selectedFiles = adapter.getSelectedFiles();
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            LOG.info("onDeleteSelected(): selected files are empty");
        } else {
            android.support.v4.app.FragmentActivity activity = getActivity();
            if (activity == null) {
                LOG.info("activity is null");
            } else {
                DeleteFilesTask task = new DeleteFilesTask(activity, selectedFiles);
                task.start(new DeleteListener(ImagesFragment.this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys match newInstance. Without arguments, directory stays null and mode stays 0,
            // and both are passed as they are to FindImagesTask.
            directory = arguments.getString("EXTRA_DIRECTORY");
            mode = arguments.getInt("EXTRA_MODE");
        }
        LOG.info(String.format("onCreate(): going to find images in directory=%s", directory));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.info("onCreateOptionsMenu(): activity is null");
            return;
        }
        inflater.inflate(R.menu.main, menu);
        // A single flag drives every item's visibility. With a selection, select-all, delete and
        // share are shown. Without one, sort and refresh are shown. Before the adapter exists the
        // flag is false.
        boolean isAnySelected = adapter != null && adapter.hasSelection();
        // select all
        MenuItem selectAll = menu.findItem(R.id.action_select_all);
        Drawable iconSelectAll = new IconDrawable(activity, MaterialIcons.md_done_all)
                .colorRes(R.color.white).actionBarSize();
        selectAll.setIcon(iconSelectAll);
        selectAll.setVisible(isAnySelected);
        // delete
        MenuItem delete = menu.findItem(R.id.action_delete);
        Drawable iconDelete = new IconDrawable(activity, MaterialIcons.md_delete)
                .colorRes(R.color.white).actionBarSize();
        delete.setVisible(isAnySelected);
        delete.setIcon(iconDelete);
        // share
        MenuItem share = menu.findItem(R.id.action_share);
        Drawable iconShare = new IconDrawable(activity, MaterialIcons.md_share)
                .colorRes(R.color.white).actionBarSize();
        share.setVisible(isAnySelected);
        share.setIcon(iconShare);
        // sort
        MenuItem sort = menu.findItem(R.id.action_sort);
        Drawable iconSort = new IconDrawable(activity, MaterialIcons.md_sort)
                .colorRes(R.color.white).actionBarSize();
        // only visible when nothing is selected
        sort.setVisible(!isAnySelected);
        sort.setIcon(iconSort);
        // refresh
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        Drawable iconRefresh = new IconDrawable(activity, MaterialIcons.md_refresh)
                .colorRes(R.color.white).actionBarSize();
        refresh.setVisible(!isAnySelected);
        refresh.setIcon(iconRefresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must come after recyclerView is assigned above, because setupLayoutManager sets the
        // layout on it.
        setupLayoutManager();
        emptyView = view.findViewById(R.id.view_no_images);
        // emptyView and loadingView must be found here, before onActivityCreated hands emptyView
        // to the adapter and startFindImages hands loadingView to the task.
        loadingView = view.findViewById(R.id.view_loading);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the five items handled here; any other id is passed to the superclass.
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_select_all) {
            toggleSelectAll();
        } else if (itemId == R.id.action_share) {
            if (adapter != null) {
                ImageShareHelper.share(getActivity(),
                        adapter.getSelectedItems());
            }
            // The share event is tracked even when the adapter is null and nothing was shared.
            Analytics.getInstance(getContext()).trackEvent("Images", "Share", null, null);
        } else if (itemId == R.id.action_sort) {
            // The dialog is created on first use and reused afterwards, keeping the same
            // SortSelectionListener.
            if (sortDialog == null) {
                sortDialog = new SortingDialog(getActivity(), new SortSelectionListener(ImagesFragment.this));
            }
            sortDialog.show();
        } else if (itemId == R.id.action_refresh) {
            startFindImages();
            Analytics.getInstance(getContext()).trackEvent("Images", "Refresh", null, null);
        } else if (itemId == R.id.action_delete) {
            deleteSelected();
            Analytics.getInstance(getContext()).trackEvent("Images", "Delete", null, null);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the activity and the emptyView found in onViewCreated. It
        // wraps the same files list that setFiles and sortImages modify.
        adapter = new ImagesAdapter(getActivity(), files);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // The check keeps a second onActivityCreated from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Started after registering, so the task's FileEvent cannot arrive before this fragment is
        // listening for it.
        startFindImages();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FileEvent fileEvent) {
        // Only the result of this fragment's own latest search is shown.
        if (fileEvent.source != findImagesTask) {
            return;
        }
        setFiles(fileEvent.files);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so no events reach the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        if (findImagesTask != null) {
            // Cancels the pending search and forgets it, so no later result can match it.
            findImagesTask.cancel(false);
            findImagesTask = null;
        }
        super.onDestroy();
    }
}
