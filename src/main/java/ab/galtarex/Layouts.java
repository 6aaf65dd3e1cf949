/*
 * Copies six R.layout values into constants of the same names; a layout renamed or removed breaks
 * compilation here.
 */
package ab.galtarex;

import com.taltato.tools.capturescreenplus.R;

/** The app's R.layout values under the names the galtarex files use. */
public final class Layouts {

    public static final int card_rating = R.layout.card_rating;
    public static final int dialog_edit_text = R.layout.dialog_edit_text;
    public static final int fragment_recycler_view = R.layout.fragment_recycler_view;
    public static final int fragment_select_directory = R.layout.fragment_select_directory;
    public static final int item_color = R.layout.item_color;
    public static final int item_select_directory = R.layout.item_select_directory;

    private Layouts() {
    }
}
