package com.tools.screenshot.ui.activities;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import ab.galtarex.ui.activities.BaseActivity;
import ab.galtarex.ui.permissions.PermissionRequest;
import ab.galtarex.utils.ThemeUtils;
import ab.galtarex.utils.Toasts;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.ui.canvas.CropFragment;

/**
 * Crop screen for the image file in the intent's "EXTRA_FILE_NAME" extra. A saved crop comes back
 * as RESULT_OK with the saved file's path in EXTRA_FILE_NAME (set by ImageSaver).
 */
public class CropActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        CropFragment fragment;
        try {
            fragment = CropFragment.newInstance(getIntent().getStringExtra("EXTRA_FILE_NAME"));
        } catch (IllegalArgumentException e) {
            Toasts.showError(this, getString(R.string.invalid_image_path));
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeUtils.getThemeColor(this));
        setSupportActionBar(toolbar);
        setTitle(R.string.crop_image);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commit();
    }

    @Override
    protected String getScreenName() {
        return "Crop";
    }

    @Override
    protected PermissionRequest[] getPermissionRequests() {
        return new PermissionRequest[]{
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
                        .setRationale(getString(R.string.reading_writing_image_files))
        };
    }

    @Override
    public void onPermissionGranted(PermissionRequest permission) {
        super.onPermissionGranted(permission);
        if (permission.requestCode == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
            if (fragment instanceof CropFragment) {
                ((CropFragment) fragment).loadImage();
            }
        }
    }

    @Override
    public void onPermissionDenied(PermissionRequest permission) {
        super.onPermissionDenied(permission);
        finish();
    }
}
