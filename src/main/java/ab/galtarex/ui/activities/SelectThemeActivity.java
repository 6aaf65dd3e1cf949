/*
 * Screen that shows the theme picker fragment under a toolbar titled with the theme string, on the
 * shared settings layout.
 */
package ab.galtarex.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.taltato.tools.capturescreenplus.R;

import galtarex.ui.directory.ThemePickerFragment;

/**
 * Hosts the theme picker under a toolbar; the picker saves the theme and returns its name under
 * EXTRA_THEME with RESULT_OK.
 */
public class SelectThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.theme));
        setSupportActionBar(toolbar);
        // Only on first creation; after recreation the fragment manager has already restored the
        // picker.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root, new ThemePickerFragment()).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return "Select Theme";
    }
}
