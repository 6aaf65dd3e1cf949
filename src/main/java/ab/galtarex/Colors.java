/*
 * Copies five R.color values into public int constants under the same names, so galtarex code
 * refers to these names; a removed colour breaks compilation here rather than at each use.
 */
package ab.galtarex;

import com.taltato.tools.capturescreenplus.R;

/** The app's R.color values under the names the galtarex files use. */
public final class Colors {

    public static final int deep_orange_dark = R.color.deep_orange_dark;
    public static final int green_dark = R.color.green_dark;
    public static final int red_dark = R.color.red_dark;
    public static final int secondary_text = R.color.secondary_text;
    public static final int white = R.color.white;

    private Colors() {
    }
}
