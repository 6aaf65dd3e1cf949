/*
 * Tests the GPU filters screen. Before each test a 40x20 PNG is written; filters() starts the
 * screen on it and waits until the ImageView inside the GPUImageView shows a drawable. choose()
 * opens the filter chooser and picks a row by FilterType ordinal, and count() reads the
 * applied-filter count from a toolbar menu title. The tests cover bad input, adding filters and
 * the adjuster, the seek bar, undo, the applied-filters list, the back prompt and saving.
 */
package com.tools.screenshot.ui.activities;

import static com.tools.screenshot.ui.activities.Pictures.await;
import static com.tools.screenshot.ui.activities.Pictures.button;
import static com.tools.screenshot.ui.activities.Pictures.dialog;
import static com.tools.screenshot.ui.activities.Pictures.find;
import static com.tools.screenshot.ui.activities.Pictures.idle;
import static com.tools.screenshot.ui.activities.Pictures.menu;
import static com.tools.screenshot.ui.activities.Pictures.row;
import static com.tools.screenshot.ui.activities.Pictures.start;
import static com.tools.screenshot.ui.activities.Pictures.string;
import static com.tools.screenshot.ui.activities.Pictures.title;
import static com.tools.screenshot.ui.activities.Pictures.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.filters.FilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** The filters screen, started with its own intent. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private File png;

    @Before
    public void image() throws Exception {
        // Runs before every test, so each test starts on an image with no filter.
        png = Pictures.image("shot.png", 40, 20);
    }

    private GpuImageFiltersActivity filters() throws Exception {
        GpuImageFiltersActivity activity = start(GpuImageFiltersActivity.class, "EXTRA_FILE_NAME", png.getAbsolutePath());
        ImageView shown = find(activity.findViewById(R.id.gpuimage_view), ImageView.class);
        // The GPU view loads the image after start; waiting for the drawable keeps later steps
        // from acting before it is shown.
        await(() -> shown.getDrawable() != null);
        return activity;
    }

    private static void choose(Activity activity, FilterType type) {
        // idle() lets the chooser dialog show before a row is picked; the row index equals the
        // ordinal because the chooser lists FilterType names in enum order.
        activity.findViewById(R.id.action).performClick();
        idle();
        row(type.ordinal());
    }

    private static String count(Activity activity) {
        idle();
        // idle() first, so the menu title shows the count after the latest change.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_filters_applied).getTitle().toString();
    }

    @Test
    public void emptyPathAndDeniedStorageClose() throws Exception {
        GpuImageFiltersActivity empty = start(GpuImageFiltersActivity.class, "EXTRA_FILE_NAME", "");
        assertTrue(empty.isFinishing());
        assertEquals(string(R.string.invalid_image_path), toast());

        GpuImageFiltersActivity denied = filters();
        // The denial is delivered by hand, with request code 1, to a screen that had already
        // loaded.
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
    }

    @Test
    public void chooserAddsTheChosenFilterAndAdjusterFollowsIt() throws Exception {
        GpuImageFiltersActivity activity = filters();
        activity.findViewById(R.id.action).performClick();
        idle();
        ListAdapter rows = dialog().getListView().getAdapter();
        String[] names = new String[rows.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) rows.getItem(i);
        }
        // Rows must match FilterType.getNames in order; choose() relies on this when it picks rows
        // by ordinal.
        assertArrayEquals(FilterType.getNames(activity), names);
        row(FilterType.CONTRAST.ordinal());

        assertEquals("1", count(activity));
        assertEquals(string(R.string.filter_contrast), title(activity));
        // Contrast has a value to adjust, so the adjuster shows; after grayscale is added, the
        // title names it and the adjuster is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adjuster_parent).getVisibility());

        choose(activity, FilterType.GRAYSCALE);
        assertEquals("2", count(activity));
        assertEquals(string(R.string.filter_grayscale), title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.adjuster_parent).getVisibility());
    }

    @Test
    public void seekBarChangesTheChosenFiltersValue() throws Exception {
        GpuImageFiltersActivity activity = filters();
        choose(activity, FilterType.CONTRAST);
        SeekBar bar = activity.findViewById(R.id.seek_bar_adjuster);
        // The listener is called directly with progress 100, as if the user had moved the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 100, true);

        // The GPUImageView's filter field holds a filter group; its first entry is the contrast
        // filter added above.
        Field shown = GPUImageView.class.getDeclaredField("filter");
        shown.setAccessible(true);
        Object contrast = ((GPUImageFilterGroup) shown.get(activity.findViewById(R.id.gpuimage_view))).getFilters().get(0);
        Field value = GPUImageContrastFilter.class.getDeclaredField("mContrast");
        value.setAccessible(true);
        // Progress 100 must leave the contrast value at 2.0, within 0.001.
        assertEquals(2.0f, value.getFloat(contrast), 0.001f);
    }

    @Test
    public void undoDropsTheNewestFilter() throws Exception {
        GpuImageFiltersActivity activity = filters();
        choose(activity, FilterType.CONTRAST);
        choose(activity, FilterType.SEPIA);

        // The snackbar shown after a filter is added offers undo; clicking it drops sepia, leaving
        // a count of 1 and the contrast title.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();

        assertEquals("1", count(activity));
        assertEquals(string(R.string.filter_contrast), title(activity));
    }

    @Test
    public void appliedListDropsUncheckedFiltersAndClearAllReloads() throws Exception {
        GpuImageFiltersActivity activity = filters();
        choose(activity, FilterType.CONTRAST);
        choose(activity, FilterType.SEPIA);
        choose(activity, FilterType.INVERT);

        menu(activity, R.id.action_filters_applied);
        // Position 2 is INVERT, the third filter added; clicking it unchecks it, and the positive
        // button keeps only contrast and sepia, so the title names sepia, the newest left.
        dialog().getListView().performItemClick(null, 2, 2);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", count(activity));
        assertEquals(string(R.string.filter_sepia), title(activity));

        menu(activity, R.id.action_filters_applied);
        // The negative button clears all filters by finishing the screen and starting it again on
        // the same file.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        Intent reload = shadowOf(activity).getNextStartedActivity();
        assertEquals(GpuImageFiltersActivity.class.getName(), reload.getComponent().getClassName());
        assertEquals(png.getAbsolutePath(), reload.getStringExtra("EXTRA_FILE_NAME"));
    }

    @Test
    public void backAsksWhileFiltersAreApplied() throws Exception {
        GpuImageFiltersActivity plain = filters();
        // With no filter applied, back closes at once; after a filter is added, back shows a
        // dialog and only the positive answer closes the screen.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        GpuImageFiltersActivity activity = filters();
        choose(activity, FilterType.SEPIA);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheShownImageAsTheAnswerSays() throws Exception {
        GpuImageFiltersActivity activity = filters();
        choose(activity, FilterType.SEPIA);

        menu(activity, R.id.action_save);
        // The positive answer saves over the source: the result carries the same path as the PNG.
        button(DialogInterface.BUTTON_POSITIVE);
        // Saving finishes the screen only after the image is written, so the test waits for it.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(png.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("EXTRA_FILE_NAME"));
    }
}
