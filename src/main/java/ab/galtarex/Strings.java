/*
 * Copies twelve R.string values into constants under the same names, so galtarex code looks texts
 * up through Strings. A string renamed or removed breaks compilation here, and the texts
 * themselves still come from the app's resources at run time.
 */
package ab.galtarex;

import com.taltato.tools.capturescreenplus.R;

/** The app's R.string values under the names the galtarex files use. */
public final class Strings {

    public static final int create = R.string.create;
    public static final int create_new_folder = R.string.create_new_folder;
    public static final int enter_folder_name = R.string.enter_folder_name;
    public static final int error = R.string.error;
    public static final int failed_to_create_folder = R.string.failed_to_create_folder;
    public static final int folder_created_successfully = R.string.folder_created_successfully;
    public static final int no_folders_found = R.string.no_folders_found;
    public static final int no_write_access = R.string.no_write_access;
    public static final int not_rated = R.string.not_rated;
    public static final int rate_this_app = R.string.rate_this_app;
    public static final int saved_successfully = R.string.saved_successfully;
    public static final int select = R.string.select;

    private Strings() {
    }
}
