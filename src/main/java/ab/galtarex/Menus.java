/*
 * Copies the one R.menu value the galtarex code inflates into a constant of the same name.
 */
package ab.galtarex;

import com.taltato.tools.capturescreenplus.R;

/** The app's R.menu values under the names the galtarex files use. */
public final class Menus {

    public static final int select_directory = R.menu.select_directory;

    private Menus() {
    }
}
