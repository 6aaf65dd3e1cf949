/*
 * Shows the image whose path comes in the intent extra EXTRA_FILE_NAME inside a
 * GpuImageFiltersFragment, and adds a toolbar, a filter button, an undo snackbar and an exit
 * prompt around it. onCreate checks the path first: a missing or empty path shows an error toast
 * and finishes, and otherwise the toolbar and button are built before the fragment is added. Each
 * request the activity passes on (uncheck the last filter, show the chooser, load the image, check
 * for applied filters) looks up the fragment again by the R.id.content_fragment container id. If
 * that container holds no such fragment, the request is skipped, in some cases with a logged
 * warning. The fragment reports back through onFilterApplied and onFilterChanged, and both of
 * these retitle the toolbar.
 */
package com.tools.screenshot.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import ab.galtarex.ui.permissions.PermissionRequest;
import ab.galtarex.utils.ThemeUtils;
import ab.galtarex.utils.Toasts;
import ab.base.text.TextHelper;

import com.taltato.tools.capturescreenplus.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.filters.FilterMapper;
import com.tools.screenshot.filters.FilterType;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.ui.canvas.GpuImageFiltersFragment;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Takes part in the base activity's permission flow: it supplies the permission list and handles
 * the grant and deny callbacks.
 */
public class GpuImageFiltersActivity extends ab.galtarex.ui.activities.BaseActivity {

    private static final Logger logger = new Logger(GpuImageFiltersActivity.class.getSimpleName());
    /**
     * Read once in onCreate, and the fragment is only created when this value is not empty.
     */
    private String imagePath;
    /**
     * Assigned in setupToolbar and used without a null check by setToolbarTitle, so filter
     * callbacks depend on setupActionButton having run.
     */
    private Toolbar toolbar;

    private void setToolbarTitle(GPUImageFilter filter) {
        // Maps the filter object to its FilterType and uses that type's display name as the title,
        // replacing the default title set in setupToolbar.
        toolbar.setTitle(FilterType.getName(this, FilterMapper.map(filter)));
    }

    private void setupActionButton() {
        setupToolbar();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.action);
        fab.setImageDrawable(new IconDrawable(this, MaterialIcons.md_filter).colorRes(R.color.white));
        fab.setOnClickListener(new FiltersClickListener(this));
    }

    final void uncheckLastFilter() {
        // findFragmentById returns whatever currently occupies the container, which may be null
        // until addFragment's asynchronous commit has executed.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (fragment != null && fragment instanceof GpuImageFiltersFragment) {
            ((GpuImageFiltersFragment) fragment).uncheckLastFilter();
        } else {
            logger.warn("fragment is either null or not an instance of GpuImageFiltersFragment");
        }
    }

    /**
     * Reopens the filter chooser in the hosted fragment, with the same warning-only fallback as
     * uncheckLastFilter.
     */
    final void showFilterChooser() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (fragment != null && fragment instanceof GpuImageFiltersFragment) {
            ((GpuImageFiltersFragment) fragment).showFilterChooser();
        } else {
            logger.warn("fragment is either null or not an instance of GpuImageFiltersFragment");
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(new IconDrawable(this, MaterialIcons.md_filter).colorRes(R.color.white));
        toolbar.setTitle(getString(R.string.filters_applied));
        toolbar.setBackgroundColor(ThemeUtils.getThemeColor(this));
        setSupportActionBar(toolbar);
    }

    private void addFragment() {
        Fragment fragment = GpuImageFiltersFragment.newInstance(imagePath);

        // Using replace keeps a single fragment in the container even if this runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment)
                .commit();
    }

    public void onFilterApplied(GPUImageFilter filter) {
        setToolbarTitle(filter);

        // The undo action goes to UndoClickListener, which receives this activity. Each applied
        // filter shows a new snackbar.
        Snackbar.make(findViewById(R.id.parent_action), getString(R.string.filters_applied), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.undo), new UndoClickListener(this))
                .show();
    }

    @Override
    protected String getScreenName() {
        return "Filters";
    }

    public void onFilterChanged(GPUImageFilter filter) {
        setToolbarTitle(filter);
    }

    @Override
    public void onPermissionGranted(PermissionRequest permission) {
        super.onPermissionGranted(permission);

        // Code 1 matches the only request declared in getPermissionRequests. On that grant the
        // fragment is asked to load the image.
        if (permission.requestCode == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
            if (fragment != null && fragment instanceof GpuImageFiltersFragment) {
                ((GpuImageFiltersFragment) fragment).loadImage();
            }
        }
    }

    @Override
    protected PermissionRequest[] getPermissionRequests() {
        return new PermissionRequest[]{
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
                        .setRationale(getString(R.string.reading_writing_image_files))
        };
    }

    @Override
    public void onPermissionDenied(PermissionRequest permission) {
        super.onPermissionDenied(permission);

        // Any denial closes the screen.
        finish();
    }

    // Shows an exit confirmation when filters have been applied; returns true if the dialog was shown.
    public boolean confirmExit() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // instanceof is false for null, so a missing fragment falls through to return false and
        // the back press proceeds normally.
        if (fragment instanceof GpuImageFiltersFragment
                && ((GpuImageFiltersFragment) fragment).hasAppliedFilters()) {

            IconDrawable exitIcon = new IconDrawable(this, MaterialIcons.md_fullscreen_exit).colorRes(R.color.black);

            // OK is handled by ConfirmExitListener. Cancel has a null listener, so it only
            // dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setIcon(exitIcon)
                    .setTitle(getString(R.string.exit))
                    .setMessage(getString(R.string.all_changes_will_be_lost))
                    .setPositiveButton(getString(android.R.string.ok), new ConfirmExitListener(this))
                    .setNegativeButton(getString(android.R.string.cancel), null)
                    .create()
                    .show();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // If the dialog was shown, this back press is consumed, and leaving is then up to the
        // dialog's OK listener.
        if (!confirmExit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gpuimage_filters);

        Intent intent = getIntent();
        // getStringExtra yields null when the extra is absent.
        imagePath = intent.getStringExtra("EXTRA_FILE_NAME");

        if (TextHelper.isEmpty(imagePath)) {
            Toasts.showError(this, getString(R.string.invalid_image_path));
            // finish() does not return from onCreate, which is why the setup sits in the else
            // branch.
            finish();
        } else {
            setupActionButton();
            addFragment();
        }
    }
}
