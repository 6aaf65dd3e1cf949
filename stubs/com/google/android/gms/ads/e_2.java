// Stand-in for Google Play services' com.google.android.gms.ads.AdSize under the shortened name
// `e_2`: e_2.g = the banner size, e_2.e = the medium rectangle, new e_2(width, height) = a custom size.
package com.google.android.gms.ads;

public class e_2 {

    public static final e_2 g = new e_2(320, 50);
    public static final e_2 e = new e_2(300, 250);

    private final int width;
    private final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
