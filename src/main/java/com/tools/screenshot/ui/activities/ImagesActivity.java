package com.tools.screenshot.ui.activities;

import ab.galtarex.ui.activities.BaseActivity;
import ab.galtarex.ui.permissions.PermissionRequest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.tasks.FindImagesTask;
import com.tools.screenshot.ui.adapters.ImagesAdapter;
import com.tools.screenshot.ui.canvas.ImagesFragment;

import java.io.File;

/**
 * The images screen: the images of one folder (EXTRA_MODE 1 with EXTRA_DIR_NAME) or the
 * favorites, in an ImagesFragment.
 */
public class ImagesActivity extends BaseActivity {

    private ImagesFragment fragment;

    public static void startFavorites(Activity activity) {
        Intent intent = new Intent(activity, ImagesActivity.class);
        intent.putExtra("EXTRA_MODE", FindImagesTask.MODE_FAVORITES);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);

        int mode = getIntent().getIntExtra("EXTRA_MODE", 0);
        String directory = getIntent().getStringExtra("EXTRA_DIR_NAME");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (mode == FindImagesTask.MODE_FAVORITES) {
            getSupportActionBar().setTitle(getString(R.string.favorites));
        } else if (directory != null) {
            getSupportActionBar().setTitle(new File(directory).getName());
        }

        if (savedInstanceState == null) {
            fragment = ImagesFragment.newInstance(mode, directory);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_fragment, fragment)
                    .commit();
        } else {
            fragment = (ImagesFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content_fragment);
        }
    }

    @Override
    protected String getScreenName() {
        return "Images";
    }

    @Override
    protected PermissionRequest[] getPermissionRequests() {
        return new PermissionRequest[]{
                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
        };
    }

    @Override
    public void onPermissionGranted(PermissionRequest permission) {
        super.onPermissionGranted(permission);
        fragment.startFindImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image screen answers RESULT_OK after it deleted or renamed an image.
        if (requestCode == ImagesAdapter.REQUEST_IMAGE_DETAILS && resultCode == RESULT_OK) {
            fragment.startFindImages();
        }
    }

    @Override
    public void onBackPressed() {
        if (!fragment.clearSelectionIfAny()) {
            super.onBackPressed();
        }
    }
}
