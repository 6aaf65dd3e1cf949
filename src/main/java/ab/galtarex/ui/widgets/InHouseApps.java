/*
 * Vertical layout built in code rather than inflated: a padded title, then one clickable text row
 * per package name.
 */
package ab.galtarex.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;

/**
 * The apps bottom sheet: a title and one row for each of the maker's other apps (package names
 * from R.array.in_house_apps); a row opens that app's store page.
 */
public class InHouseApps extends LinearLayout {

    public InHouseApps(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the XML attributes, so it overrides any orientation given in a
        // layout.
        setOrientation(VERTICAL);
        // 16 dp in pixels, rounded: density 2.0 gives 32, density 1.5 gives 24.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        TextView title = new TextView(context);
        title.setText(R.string.more_apps);
        title.setPadding(padding, padding, padding, padding);
        addView(title);

        // Rows show the raw package name and follow array order; an empty array leaves only the
        // title.
        for (String packageName : getResources().getStringArray(R.array.in_house_apps)) {
            TextView row = new TextView(context);
            row.setText(packageName);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new InHouseAppClickListener(packageName));
            addView(row);
        }
    }
}
