/*
 * Small null-tolerant text helpers: isEmpty treats null and whitespace-only text alike, and clean
 * turns free text into something usable as a file name.
 */
package ab.base.text;

/**
 * Text checks shared by the app.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** True for null, or a text that is empty after trimming. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Trims the text and drops the characters a file name may not hold. */
    public static String clean(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            // Keeps a character only if it is not a control character (below 0x20) and not one of
            // the nine listed separators or wildcards; e.g. " a:b?" becomes "ab".
            if (c >= 0x20 && "/\\:*?\"<>|".indexOf(c) < 0) {
                sb.append(c);
            }
        }
        // Trims again because removal can expose spaces, e.g. "x /" becomes "x " and then "x";
        // input made only of removed characters gives an empty string, not null.
        return sb.toString().trim();
    }
}
