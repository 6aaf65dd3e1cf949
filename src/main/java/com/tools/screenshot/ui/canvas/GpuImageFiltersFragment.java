/*
 * Hosts the filter editing screen. Once its view has been laid out, it loads the image file named
 * in its arguments into a GPUImageView. Filters picked from a dialog are stacked into one
 * GPUImageFilterGroup, and the current filter can be tuned with a seek bar. Applied filters can be
 * reviewed in a multi-choice dialog whose listeners call updateFilters, which drops unchecked
 * filters or restarts the activity when none remain. Saving captures the rendered view for
 * ImageSaver, and a FileSavedEvent received over EventBus then finishes the activity. EventBus
 * registration lasts from onActivityCreated to onDestroy.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.Toasts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.taltato.tools.capturescreenplus.R;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.tools.screenshot.filters.FilterAdjuster;
import com.tools.screenshot.filters.FilterTools;
import com.tools.screenshot.filters.FilterType;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.core.FileSavedEvent;
import com.tools.screenshot.core.ImageSaver;
import com.tools.screenshot.ui.activities.GpuImageFiltersActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GpuImageFiltersFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    static final Logger LOG = new Logger(GpuImageFiltersFragment.class.getSimpleName());
    GPUImageView gpuImageView;
    SeekBar adjusterSeekBar;
    View adjusterParent;
    /**
     * Set in onCreate from the EXTRA_FILE_NAME argument. It stays null when the argument is
     * missing or empty, and loadImage then finishes the activity.
     */
    File imageFile;
    /**
     * Measured by ImageLayoutListener after the first layout and passed to the Glide target.
     */
    int viewWidth;
    int viewHeight;
    /**
     * The filter the seek bar adjusts: the one added last, or after updateFilters the last one
     * still checked.
     */
    private GPUImageFilter currentFilter;
    /**
     * Null until the first filter is added. The applied count, the applied-filters dialog and the
     * save item's visibility all read its list.
     */
    private GPUImageFilterGroup filterGroup;
    private Handler handler;
    /**
     * Rebuilt in setCurrentFilter for each new current filter; onProgressChanged writes the seek
     * bar progress into it.
     */
    private FilterAdjuster filterAdjuster;

    private void saveImage() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        try {
            // capture() can throw InterruptedException; in that case the error is reported and no
            // ImageSaver is created.
            Bitmap bitmap = gpuImageView.capture();
            new ImageSaver(activity, imageFile, bitmap, "PREF_SAVE_OPTION_FILTERS");
        } catch (InterruptedException e) {
            LOG.reportError(activity, e, true, "saveImage(): failed to bitmap from gpuimageView, err = %s", ab.common.exception.ExceptionUtils.describe(e));
        }
    }

    private List<GPUImageFilter> getFilterList() {
        // Returns null rather than an empty list before any filter is added, so callers check for
        // both.
        return filterGroup != null ? filterGroup.getFilters() : null;
    }

    private int getAppliedFilterCount() {
        List<GPUImageFilter> filters = getFilterList();
        int size = filters != null ? filters.size() : 0;
        LOG.info(String.format("getAppliedFilterSize(): filters=%s", filters));
        return size;
    }

    private void showAppliedFilters() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        List<GPUImageFilter> filters = getFilterList();
        if (filters == null || filters.isEmpty()) {
            LOG.info("showAppliedFilters(): no filters applied");
            return;
        }
        // Every row starts checked, so pressing OK without changes keeps all filters.
        final int length = filters.size();
        final boolean[] checkedItems = new boolean[length];
        List<String> items = new ArrayList<>(filters.size());
        for (int i = 0; i < length; i++) {
            // Each filter is mapped back to its FilterType to get its display name.
            FilterType filterType = FilterTools.getFilterType(filters.get(i));
            items.add(FilterType.getName(activity, filterType));
            checkedItems[i] = true;
        }
        IconDrawable icon = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_filter).colorRes(R.color.black);
        // All three listeners share this one checkedItems array, so the toggles made through
        // FilterCheckListener are what OK submits. Cancel has no listener and leaves the filters
        // as they were.
        new android.support.v7.app.AlertDialog.Builder(activity).setIcon(icon)
                .setTitle(activity.getString(R.string.filters_applied))
                .setMultiChoiceItems(items.toArray(new String[length]), checkedItems, new FilterCheckListener(this, checkedItems))
                .setPositiveButton(getString(android.R.string.ok), new ConfirmFiltersClickListener(this, filters, checkedItems))
                .setNegativeButton(activity.getString(R.string.clear_all), new ClearFiltersClickListener(this, checkedItems, filters))
                .setNeutralButton(getString(android.R.string.cancel), null)
                .create().show();
    }

    /**
     * Used when every filter has been removed. It finishes the activity and starts a new one of
     * the same class with the same file path, so the image reloads with no filters. If the host is
     * not GpuImageFiltersActivity, it only logs.
     */
    private void restartActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        if (activity instanceof GpuImageFiltersActivity) {
            activity.finish();
            Intent intent = new Intent(activity, activity.getClass());
            intent.putExtra("EXTRA_FILE_NAME", imageFile.getAbsolutePath());
            startActivity(intent);
        } else {
            LOG.error("activity is not an instance of GpuImageFiltersActivity");
        }
    }

    /**
     * handler is only created in onActivityCreated(Bundle), so show and hide must not be called before that. Both
     * run 100 ms after the call.
     */
    private void showAdjuster() {
        handler.postDelayed(new ShowAdjusterRunnable(this), 100);
    }

    private void hideAdjuster() {
        handler.postDelayed(new HideAdjusterRunnable(this), 100);
    }

    /**
     * The path travels in the arguments bundle under EXTRA_FILE_NAME, so it is kept when the
     * fragment is recreated and is read back in onCreate.
     */
    public static GpuImageFiltersFragment newInstance(String filePath) {
        GpuImageFiltersFragment fragment = new GpuImageFiltersFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", filePath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the current filter is compared, so picking type X twice in a row adds it once, while X,
     * Y, X stacks three filters.
     */
    void applyFilter(FilterType filterType) {
        LOG.info(String.format("applyFilter(): filterType=%s", filterType.toString()));
        if (currentFilter != null && FilterTools.getFilterType(currentFilter) == filterType) {
            LOG.info(String.format("applyFilter(): cur filter is already set to %s", filterType.toString()));
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("applyFilter(): activity is null");
            return;
        }
        addFilter(filterType);
        // addFilter sets both currentFilter and filterAdjuster, which this log reads.
        LOG.info(String.format("applyFilter(): imageFiler=%s, filterAdjuster=%s", currentFilter.toString(), filterAdjuster.toString()));
    }

    void updateFilters(List<GPUImageFilter> filters, boolean[] checkedItems) {
        LOG.info(String.format("updateFilters(): filters=%s, checkedItems=%d", filters, checkedItems.length));
        // Drops unchecked filters; the last one still checked becomes the current filter.
        GPUImageFilter lastFilter = null;
        // Precondition: filters holds at least checkedItems.length elements, in the same order as
        // the flags, because the iterator advances once per flag.
        Iterator<GPUImageFilter> iterator = filters.iterator();
        for (int i = 0; i < checkedItems.length; i++) {
            GPUImageFilter filter = iterator.next();
            if (!checkedItems[i]) {
                // Removal goes through the iterator, so the list can shrink during the walk.
                iterator.remove();
            } else {
                lastFilter = filter;
            }
        }
        // An equal size means nothing was unchecked, so the group and the current filter stay as
        // they are. For example, filters [A,B,C] with flags [true,false,true] remove B and leave
        // lastFilter as C; the size is 2, not 3, so a new group [A,C] is set and C becomes
        // current.
        if (filters.size() != checkedItems.length) {
            filterGroup = new GPUImageFilterGroup(filters);
            gpuImageView.setFilter(filterGroup);
            // With nothing left, lastFilter is still null, so the activity is restarted instead of
            // setting a current filter.
            if (filters.isEmpty()) {
                restartActivity();
            } else {
                setCurrentFilter(lastFilter);
            }
        }
        LOG.info(String.format("upateFilters(): final filters=%s", filters));
        Activity activity = getActivity();
        // The menu is rebuilt so the count in its title and the visibility of save match the new
        // list.
        if (activity != null && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
        }
    }

    /**
     * Each new current filter gets a fresh FilterAdjuster, and the adjuster panel is shown only if
     * that filter can be adjusted. Showing leaves the seek bar where it was; only hiding resets it
     * to zero.
     */
    private void setCurrentFilter(GPUImageFilter filter) {
        this.currentFilter = filter;
        filterAdjuster = new FilterAdjuster(currentFilter);
        if (filterAdjuster.canAdjust()) {
            showAdjuster();
        } else {
            hideAdjuster();
        }

        Activity activity = getActivity();
        if (activity != null && activity instanceof GpuImageFiltersActivity) {
            ((GpuImageFiltersActivity) activity).onFilterChanged(filter);
        }
    }

    /**
     * Creates the filter, makes it current and appends it to the group, building the group on
     * first use. setFilter is called every time so the view renders the updated group.
     */
    private void addFilter(FilterType filterType) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        GPUImageFilter filter = FilterTools.createFilter(activity, filterType);
        setCurrentFilter(filter);
        if (filterGroup == null) {
            List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
            filters.add(currentFilter);
            filterGroup = new GPUImageFilterGroup(filters);
        } else {
            filterGroup.addFilter(currentFilter);
        }
        gpuImageView.setFilter(filterGroup);
        // The host activity is told about the new filter, and its menu is invalidated so
        // onCreateOptionsMenu counts the filters again.
        if (activity instanceof GpuImageFiltersActivity) {
            ((GpuImageFiltersActivity) activity).onFilterApplied(currentFilter);
            ((GpuImageFiltersActivity) activity).supportInvalidateOptionsMenu();
        }
    }

    /**
     * Lists every FilterType name; FilterChoiceListener maps the tapped index back to a
     * FilterType.
     */
    public void showFilterChooser() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        String[] items = FilterType.getNames(activity);
        IconDrawable icon = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_filter).colorRes(R.color.black);
        new android.support.v7.app.AlertDialog.Builder(activity).setIcon(icon)
                .setTitle(activity.getString(R.string.choose_filter))
                .setItems(items, new FilterChoiceListener(this, activity))
                .create().show();
    }

    /**
     * Removes the most recently added filter by building flags that are all true except the last
     * one, then reusing updateFilters. Three filters give [true,true,false], which leaves two and
     * makes the second current. One filter gives [false], which empties the list and restarts the
     * activity.
     */
    public void uncheckLastFilter() {
        if (filterGroup == null) {
            return;
        }
        List<GPUImageFilter> filters = filterGroup.getFilters();
        if (filters == null || filters.isEmpty()) {
            return;
        }
        boolean[] checkedItems = new boolean[filters.size()];
        for (int i = 0; i < checkedItems.length; i++) {
            if (i == checkedItems.length - 1) {
                checkedItems[i] = false;
            } else {
                checkedItems[i] = true;
            }
        }
        updateFilters(filters, checkedItems);
    }

    /**
     * Called by ImageLayoutListener once the view size is known. A missing file shows a toast and
     * finishes the activity; otherwise Glide decodes the file to a bitmap, without animation, into
     * FilterImageTarget.
     */
    public void loadImage() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        if (imageFile == null || !imageFile.exists()) {
            Toasts.show(activity, getString(R.string.file_does_not_exist));
            activity.finish();
            return;
        }
        Glide.with(this)
                .load(imageFile)
                .asBitmap()
                .dontAnimate()
                .into(new FilterImageTarget(this, activity, viewWidth, viewHeight, activity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gpuimage_filters, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            String filePath = args.getString("EXTRA_FILE_NAME");
            // A missing or empty path leaves imageFile null.
            if (!ab.base.text.TextHelper.isEmpty(filePath)) {
                imageFile = new File(filePath);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.filters, menu);
        Activity activity = getActivity();
        if (activity != null) {
            MenuItem filtersItem = menu.findItem(R.id.action_filters_applied);
            // The count becomes the item's title, for example "2" after two filters, and save is
            // visible only when the count is above zero.
            int size = getAppliedFilterCount();
            filtersItem.setTitle(String.valueOf(size));

            IconDrawable icon = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_save).colorRes(R.color.white).actionBarSize();
            MenuItem saveItem = menu.findItem(R.id.action_save);
            saveItem.setIcon(icon);
            saveItem.setVisible(size > 0);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gpuImageView = (GPUImageView) view.findViewById(R.id.gpuimage_view);
        // Loading waits for the first global layout so the view's width and height are known to
        // the Glide target.
        gpuImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
        adjusterSeekBar = (SeekBar) view.findViewById(R.id.seek_bar_adjuster);
        adjusterSeekBar.setOnSeekBarChangeListener(this);
        adjusterParent = view.findViewById(R.id.adjuster_parent);
        // White with alpha Math.round(255 * 0.7f), which is about 179, so the panel is about 70%
        // opaque.
        adjusterParent.setBackgroundColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.white), Math.round(255 * 0.7f)));
        // The panel starts hidden until a filter that can be adjusted becomes current.
        adjusterParent.setVisibility(View.GONE);
    }

    /**
     * False before any filter is added, because the count treats a missing group as empty.
     */
    public boolean hasAppliedFilters() {
        return getAppliedFilterCount() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filters_applied) {
            showAppliedFilters();
            Analytics.getInstance(getContext()).trackEvent("Crop", "View", "Applied Filters", null);
        } else if (id == R.id.action_save) {
            saveImage();
            Analytics.getInstance(getContext()).trackEvent("Crop", "Save", null, null);
        } else {
            return super.onOptionsItemSelected(item);
        }

        // Handled items return true so the event is consumed; other items go to the superclass.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        // Pairs with unregister in onDestroy; onEventMainThread is the subscriber method EventBus
        // calls.
        de.greenrobot.event.EventBus.getDefault().register(this);
        LOG.info("onActivityCreated(): done...");
    }

    /**
     * Runs on the main thread when a FileSavedEvent arrives. It finishes the activity and reposts
     * the saved file's absolute path as a String event for other subscribers.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FileSavedEvent event) {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        activity.finish();
        de.greenrobot.event.EventBus.getDefault().post(event.file.getAbsolutePath());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignored until a filter is current. After the adjuster is updated, the view is asked to
        // render again so the change shows at once.
        if (filterAdjuster != null) {
            filterAdjuster.setAdjustment(progress);
            if (gpuImageView != null) {
                gpuImageView.requestRender();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no later event reaches a destroyed fragment.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
