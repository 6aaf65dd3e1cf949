/*
 * Ready-made file comparators for sorting listings; each descending order is
 * Collections.reverseOrder of its ascending twin, so changing an ascending rule changes both
 * directions.
 */
package ab.common.io;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders of image files: by last modified time, by name and by size, each ascending or
 * descending.
 */
public final class FileComparators {

    public static final Comparator<File> LAST_MODIFIED_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            // Reads the timestamp from the file system at every comparison; a missing file reports
            // 0 and so sorts first in ascending order.
            return Long.compare(a.lastModified(), b.lastModified());
        }
    };

    public static final Comparator<File> LAST_MODIFIED_DESC = Collections.reverseOrder(LAST_MODIFIED_ASC);

    public static final Comparator<File> NAME_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            // Ignores case, so "a.png" and "A.png" compare equal and "b.png" sorts after "A.png".
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    public static final Comparator<File> NAME_DESC = Collections.reverseOrder(NAME_ASC);

    public static final Comparator<File> SIZE_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            // Compares byte lengths as read at comparison time; a missing file reports 0.
            return Long.compare(a.length(), b.length());
        }
    };

    public static final Comparator<File> SIZE_DESC = Collections.reverseOrder(SIZE_ASC);

    private FileComparators() {
    }
}
