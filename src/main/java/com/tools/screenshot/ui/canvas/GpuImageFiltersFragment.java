package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.AnalyticsTracker;
import ab.galtarex.utils.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.c.a_2;
import android.support.v7.a.ag;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.taltato.tools.capturescreenplus.R;
import com.bumptech.glide.h_2;
import com.joanzapata.iconify.b_2;
import com.tools.screenshot.filters.FilterAdjuster;
import com.tools.screenshot.filters.FilterTools;
import com.tools.screenshot.filters.FilterType;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.saving.FileSavedEvent;
import com.tools.screenshot.saving.ImageSaver;
import com.tools.screenshot.ui.activities.GpuImageFiltersActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.af;
import jp.co.cyberagent.android.gpuimage.x;

/**
 * Shows one image in a GPUImageView and stacks filters on it. A seek bar tunes the current filter
 * whenever its FilterAdjuster can adjust.
 */
public class GpuImageFiltersFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    static final Logger LOG = new Logger(GpuImageFiltersFragment.class.getSimpleName());
    GPUImageView gpuImageView;
    SeekBar adjusterSeekBar;
    View adjusterParent;
    File imageFile;
    int viewWidth;
    int viewHeight;
    private x currentFilter;
    private af filterGroup;
    private Handler handler;
    private FilterAdjuster filterAdjuster;

    /**
     * On InterruptedException the error is reported and nothing is saved. A null activity also
     * skips the save.
     */
    private void saveImage() {
        android.support.v4.app.aa activity = i();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        try {
            Bitmap bitmap = gpuImageView.b();
            new ImageSaver(activity, imageFile, bitmap, "PREF_SAVE_OPTION_FILTERS");
        } catch (InterruptedException e) {
            LOG.reportError(activity, e, true, "saveImage(): failed to bitmap from gpuimageView, err = %s", ab.a.a.a.a(e));
        }
    }

    private List<x> getFilterList() {
        return filterGroup != null ? filterGroup.n() : null;
    }

    /**
     * With no filter group the count is zero, so the menu and hasAppliedFilters() work before any
     * filter is chosen.
     */
    private int getAppliedFilterCount() {
        List<x> filters = getFilterList();
        int size = filters != null ? filters.size() : 0;
        LOG.info(String.format("getAppliedFilterSize(): filters=%s", filters));
        return size;
    }

    private void showAppliedFilters() {
        Activity activity = i();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        List<x> filters = getFilterList();
        if (filters == null || filters.isEmpty()) {
            LOG.info("showAppliedFilters(): no filters applied");
            return;
        }
        // Every filter starts checked. checkedItems is shared by the check, OK and Clear
        // listeners, so their edits land in one array. Cancel has no listener and leaves the
        // filters as they were.
        final int length = filters.size();
        final boolean[] checkedItems = new boolean[length];
        List<String> items = new ArrayList<>(filters.size());
        for (int i = 0; i < length; i++) {
            FilterType filterType = FilterTools.getFilterType(filters.get(i));
            items.add(FilterType.getName(activity, filterType));
            checkedItems[i] = true;
        }
        b_2 icon = new b_2(activity, com.joanzapata.iconify.a.i.md_filter).d(R.color.black);
        new android.support.v7.a.af(activity).a(icon)
                .a(activity.getString(R.string.filters_applied))
                .a(items.toArray(new String[length]), checkedItems, new FilterCheckListener(this, checkedItems))
                .a(a(android.R.string.ok), new ConfirmFiltersClickListener(this, filters, checkedItems))
                .b(activity.getString(R.string.clear_all), new ClearFiltersClickListener(this, checkedItems, filters))
                .c(a(android.R.string.cancel), null)
                .b().show();
    }

    /**
     * Starts the same activity class again, passing the image path under the key newInstance uses,
     * so the image reloads with no filters. Any other activity type is only logged.
     */
    private void restartActivity() {
        Activity activity = i();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        if (activity instanceof GpuImageFiltersActivity) {
            activity.finish();
            Intent intent = new Intent(activity, activity.getClass());
            intent.putExtra("EXTRA_FILE_NAME", imageFile.getAbsolutePath());
            a(intent);
        } else {
            LOG.error("activity is not an instance of GpuImageFiltersActivity");
        }
    }

    /**
     * handler is only created in d(Bundle), so show and hide must not be called before that. Both
     * run 100 ms after the call.
     */
    private void showAdjuster() {
        handler.postDelayed(new ShowAdjusterRunnable(this), 100);
    }

    private void hideAdjuster() {
        handler.postDelayed(new HideAdjusterRunnable(this), 100);
    }

    public static GpuImageFiltersFragment newInstance(String filePath) {
        GpuImageFiltersFragment fragment = new GpuImageFiltersFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", filePath);
        fragment.g(args);
        return fragment;
    }

    void applyFilter(FilterType filterType) {
        LOG.info(String.format("applyFilter(): filterType=%s", filterType.toString()));
        // Choosing the type of the current filter again adds nothing. A different type is appended
        // even if that type is already further down the stack.
        if (currentFilter != null && FilterTools.getFilterType(currentFilter) == filterType) {
            LOG.info(String.format("applyFilter(): cur filter is already set to %s", filterType.toString()));
            return;
        }
        Activity activity = i();
        if (activity == null) {
            LOG.error("applyFilter(): activity is null");
            return;
        }
        addFilter(filterType);
        LOG.info(String.format("applyFilter(): imageFiler=%s, filterAdjuster=%s", currentFilter.toString(), filterAdjuster.toString()));
    }

    /**
     * filters must hold at least checkedItems.length entries, in dialog order, or next() throws.
     * The list is changed in place.
     */
    void updateFilters(List<x> filters, boolean[] checkedItems) {
        LOG.info(String.format("updateFilters(): filters=%s, checkedItems=%d", filters, checkedItems.length));
        // Drops unchecked filters; the last one still checked becomes the current filter.
        x lastFilter = null;
        Iterator<x> iterator = filters.iterator();
        for (int i = 0; i < checkedItems.length; i++) {
            x filter = iterator.next();
            if (!checkedItems[i]) {
                iterator.remove();
            } else {
                lastFilter = filter;
            }
        }
        // For example, three filters checked as true, false, true leave two. The size then differs
        // from 3, so the group is rebuilt and the third filter becomes current. With every box
        // checked nothing is rebuilt.
        if (filters.size() != checkedItems.length) {
            filterGroup = new af(filters);
            gpuImageView.setFilter(filterGroup);
            // Removing every filter restarts the activity rather than keeping an empty group.
            if (filters.isEmpty()) {
                restartActivity();
            } else {
                setCurrentFilter(lastFilter);
            }
        }
        LOG.info(String.format("upateFilters(): final filters=%s", filters));
        Activity activity = i();
        if (activity != null && activity instanceof ag) {
            ((ag) activity).m();
        }
    }

    private void setCurrentFilter(x filter) {
        this.currentFilter = filter;
        // A new adjuster is built for each current filter, and the slider panel is shown only if
        // that adjuster can adjust.
        filterAdjuster = new FilterAdjuster(currentFilter);
        if (filterAdjuster.canAdjust()) {
            showAdjuster();
        } else {
            hideAdjuster();
        }

        Activity activity = i();
        if (activity != null && activity instanceof GpuImageFiltersActivity) {
            ((GpuImageFiltersActivity) activity).onFilterChanged(filter);
        }
    }

    private void addFilter(FilterType filterType) {
        android.support.v4.app.aa activity = i();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        x filter = FilterTools.createFilter(activity, filterType);
        setCurrentFilter(filter);
        // The first filter starts the group and later ones are appended, so the group keeps the
        // order in which filters were applied.
        if (filterGroup == null) {
            List<x> filters = new ArrayList<x>();
            filters.add(currentFilter);
            filterGroup = new af(filters);
        } else {
            filterGroup.a(currentFilter);
        }
        gpuImageView.setFilter(filterGroup);
        if (activity instanceof GpuImageFiltersActivity) {
            ((GpuImageFiltersActivity) activity).onFilterApplied(currentFilter);
            ((GpuImageFiltersActivity) activity).m();
        }
    }

    public void showFilterChooser() {
        Activity activity = i();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        String[] items = FilterType.getNames(activity);
        b_2 icon = new b_2(activity, com.joanzapata.iconify.a.i.md_filter).d(R.color.black);
        new android.support.v7.a.af(activity).a(icon)
                .a(activity.getString(R.string.choose_filter))
                .a(items, new FilterChoiceListener(this, activity))
                .b().show();
    }

    public void uncheckLastFilter() {
        if (filterGroup == null) {
            return;
        }
        List<x> filters = filterGroup.n();
        if (filters == null || filters.isEmpty()) {
            return;
        }
        // For example, three filters give true, true, false, so only the newest filter is dropped
        // and the second one becomes current.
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

    public void loadImage() {
        Activity activity = i();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        // A missing path or missing file shows a toast and closes the activity.
        if (imageFile == null || !imageFile.exists()) {
            ToastUtils.showToast(activity, a(R.string.file_does_not_exist));
            activity.finish();
            return;
        }
        // ImageLayoutListener calls this once the view has a size, and viewWidth and viewHeight
        // are passed to the target.
        h_2.a(this)
                .a(imageFile)
                .h()
                .b()
                .a(new FilterImageTarget(this, activity, viewWidth, viewHeight, activity));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_gpuimage_filters, container, false);
        return viewRoot;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);
        Bundle args = g();
        if (args != null) {
            String filePath = args.getString("EXTRA_FILE_NAME");
            // If this check fails, imageFile stays null and loadImage() treats the file as
            // missing.
            if (!ab.a.c.a.a(filePath)) {
                imageFile = new File(filePath);
            }
        }
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.filters, menu);
        Activity activity = i();
        if (activity != null) {
            MenuItem filtersItem = menu.findItem(R.id.action_filters_applied);
            // The menu title shows the number of applied filters. Save is visible only when at
            // least one filter is applied.
            int size = getAppliedFilterCount();
            filtersItem.setTitle(String.valueOf(size));

            b_2 icon = new b_2(activity, com.joanzapata.iconify.a.i.md_save).d(R.color.white).a();
            MenuItem saveItem = menu.findItem(R.id.action_save);
            saveItem.setIcon(icon);
            saveItem.setVisible(size > 0);
        }
        super.a(menu, menuInflater);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        gpuImageView = (GPUImageView) view.findViewById(R.id.gpuimage_view);
        gpuImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
        adjusterSeekBar = (SeekBar) view.findViewById(R.id.seek_bar_adjuster);
        adjusterSeekBar.setOnSeekBarChangeListener(this);
        adjusterParent = view.findViewById(R.id.adjuster_parent);
        // The second argument is Math.round(255 * 0.7f), which is 179.
        adjusterParent.setBackgroundColor(a_2.b(j().getColor(R.color.white), Math.round(255 * 0.7f)));
        // The panel stays hidden until a filter that can be adjusted is chosen.
        adjusterParent.setVisibility(View.GONE);
    }

    public boolean hasAppliedFilters() {
        return getAppliedFilterCount() > 0;
    }

    @Override
    public boolean a(MenuItem item) {
        int id = item.getItemId();

        // Handled items return true. All other items go to super.
        if (id == R.id.action_filters_applied) {
            showAppliedFilters();
            AnalyticsTracker.getInstance(h()).sendEvent("Crop", "View", "Applied Filters", null);
        } else if (id == R.id.action_save) {
            saveImage();
            AnalyticsTracker.getInstance(h()).sendEvent("Crop", "Save", null, null);
        } else {
            return super.a(item);
        }

        return true;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        handler = new Handler();
        de.a.a.c.a().a(this);
        LOG.info("onActivityCreated(): done...");
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FileSavedEvent event) {
        Activity activity = i();
        if (activity == null) {
            LOG.error("activity is null");
            return;
        }
        activity.finish();
        de.a.a.c.a().d(event.file.getAbsolutePath());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignored until a filter has been chosen, because filterAdjuster is null before then.
        if (filterAdjuster != null) {
            filterAdjuster.setAdjustment(progress);
            if (gpuImageView != null) {
                gpuImageView.a();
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
    public void s() {
        de.a.a.c.a().c(this);
        super.s();
    }
}
