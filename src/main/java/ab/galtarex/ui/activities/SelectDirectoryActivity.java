/*
 * Screen that shows the folder picker fragment; callers start it with startForResult, and the
 * start path travels in the EXTRA_DIR_NAME extra.
 */
package ab.galtarex.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.taltato.tools.capturescreenplus.R;

import galtarex.ui.directory.DirectoryPickerFragment;

/**
 * Hosts the folder picker under a toolbar. It starts at the path given under EXTRA_DIR_NAME and
 * returns the picked folder under the same key with RESULT_OK.
 */
public class SelectDirectoryActivity extends BaseActivity {

    /**
     * Starts through the fragment, so the result goes to that fragment's onActivityResult with
     * requestCode; path is put in the extra without checks.
     */
    public static void startForResult(Fragment caller, String path, int requestCode) {
        Intent intent = new Intent(caller.getContext(), SelectDirectoryActivity.class);
        intent.putExtra("EXTRA_DIR_NAME", path);
        caller.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the settings layout, which provides the toolbar and the root container the picker
        // goes into.
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.save_location));
        setSupportActionBar(toolbar);
        // Only on first creation: after recreation the fragment manager restores the existing
        // picker, and replacing it again would discard that restored state.
        if (savedInstanceState == null) {
            String path = getIntent().getStringExtra("EXTRA_DIR_NAME");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root, DirectoryPickerFragment.newInstance(path)).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return "Select Directory";
    }
}
