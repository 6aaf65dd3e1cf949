/*
 * Launches the app's launcher activity under Robolectric and prints its view tree. start asks the
 * package manager for the launcher entry, then builds that activity and runs its setup. It drains
 * the main looper and hands the window's decor view to print. print walks the visible views depth
 * first, and idName turns their ids into names.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the device's launcher does and prints its first screen: each visible
 * view with its id name, class and text. Run with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Only activities of this package that have both the MAIN action and the LAUNCHER category
        // match. When several match, the first one returned is started.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        ActivityInfo info = found.get(0).activityInfo;
        Intent intent = new Intent(launcher)
                .setClassName(info.packageName, info.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The class is loaded by the name the package manager returned. The unchecked cast holds
        // only if that name is an Activity subclass on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that setup posted to the main looper, so views filled in by posted tasks
        // appear in the printout.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + info.name);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree, because the
        // recursion below never reaches its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        // A view without an id prints only its class name. Each level of depth adds two spaces of
        // indent.
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(idName(view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }
}
