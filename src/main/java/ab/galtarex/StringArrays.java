/*
 * Copies the R.array value for colour names into a constant; ThemeUtils reads the same array
 * directly.
 */
package ab.galtarex;

import com.taltato.tools.capturescreenplus.R;

/** The app's R.array values under the names the galtarex files use. */
public final class StringArrays {

    public static final int colors = R.array.colors;

    private StringArrays() {
    }
}
