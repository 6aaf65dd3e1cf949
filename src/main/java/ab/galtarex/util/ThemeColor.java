/*
 * Ordinals are indices into ThemeUtils' arrays and the saved preference, so inserting or
 * reordering constants changes which theme stored indices mean.
 */
package ab.galtarex.util;

/**
 * The app's theme colours, one per entry of R.array.colors and in the same order; the saved theme
 * is the index of one of them.
 */
public enum ThemeColor {
    INDIGO,
    BLUE,
    TEAL,
    GREEN,
    ORANGE,
    RED,
    PINK,
    PURPLE
}
