/*
 * Click handler for one row of the apps sheet, holding the package whose store page a click opens.
 */
package ab.galtarex.ui.widgets;

import ab.galtarex.utils.Intents;

import android.view.View;

import com.taltato.tools.capturescreenplus.R;

class InHouseAppClickListener implements View.OnClickListener {
    final String packageName;

    InHouseAppClickListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // Uses the clicked view's context and the more_apps text as the chooser title.
        Intents.openStorePage(v.getContext(), packageName, v.getContext().getString(R.string.more_apps));
    }
}
