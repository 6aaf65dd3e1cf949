/*
 * Small view helpers: background tinting through ViewCompat so older Android versions are covered
 * too, and removal of a global layout listener from the view's current observer.
 */
package ab.galtarex.util;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setBackgroundTint(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
