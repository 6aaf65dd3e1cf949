package ab.common.io;

import java.io.File;
import java.util.Comparator;

/**
 * Orders of image files: by last modified time, by name and by size, each ascending or
 * descending.
 */
public final class FileComparators {

    public static final Comparator<File> LAST_MODIFIED_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(a.lastModified(), b.lastModified());
        }
    };

    public static final Comparator<File> LAST_MODIFIED_DESC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(b.lastModified(), a.lastModified());
        }
    };

    public static final Comparator<File> NAME_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    public static final Comparator<File> NAME_DESC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return b.getName().compareToIgnoreCase(a.getName());
        }
    };

    public static final Comparator<File> SIZE_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(a.length(), b.length());
        }
    };

    public static final Comparator<File> SIZE_DESC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(b.length(), a.length());
        }
    };

    private FileComparators() {
    }
}
