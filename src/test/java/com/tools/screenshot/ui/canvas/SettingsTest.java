/*
 * Walks the settings screen and its theme and directory pickers under Robolectric, using PrefUtils
 * keys as the stored state: a test sets or reads a key and checks the row text, checkbox, dialog
 * or service start that should match it. Activities are built with
 * Robolectric.buildActivity(...).setup(), and the main looper is drained after each start, click
 * and dialog button. Screens started for a result are run by hand: the test takes the recorded
 * intent, starts the target itself, then passes the target's result code and intent back through
 * receiveResult. Dialogs are reached as the latest one ShadowDialog tracks. The default Locale is
 * put back after each test so a language picked in one test does not leak into the next.
 */
package com.tools.screenshot.ui.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.ui.activities.SelectDirectoryActivity;
import ab.galtarex.ui.activities.SelectThemeActivity;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.services.ScreenshotDirectoryObserverService;
import com.taltato.tools.capturescreenplus.android.ui.activities.SettingsActivity;
import com.tools.screenshot.ui.activities.HomeActivity;
import com.tools.screenshot.utils.ScreenshotUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Gives each test fresh directories for the folder-picker tests and removes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so this is the default locale as each test begins.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work and dialog callbacks have
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before its queued
        // work is drained.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private HomeActivity home() {
        // Starts home from the package's launch intent, the way a launcher would.
        return start(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void click(Activity activity, int id) {
        // Performs a view click by id. Menu items go through clickMenuItem instead.
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Casts to the support AlertDialog, so it only works while the latest dialog is of that
        // type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Picks entry `which` of the open single-choice dialog and confirms it. */
    private static void choose(int which) {
        ListView list = dialog().getListView();
        // The item click only marks a row in these choice dialogs. The positive button then
        // applies it.
        list.performItemClick(null, which, which);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Lays the list out and returns its rows by the text of the view `nameId`. */
    private static Map<String, View> rows(Activity activity, int nameId) {
        // Laid out at 480 by 4000 pixels so the RecyclerView creates child views; without a layout
        // pass it has none. Only rows that fit in that height are returned. LinkedHashMap keeps
        // screen order, and rows with the same name text overwrite each other.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(nameId)).getText().toString(), row);
        }
        return rows;
    }

    private static List<String> snackbars(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Walks the whole window's view tree, so snackbars that are still attached from earlier
        // actions are included too.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first: a snackbar text view is taken and not searched further, and any other
        // group's children are searched in order.
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void createFolder(SelectDirectoryActivity picker, String name) {
        // The add-folder menu item opens a dialog whose edit_text takes the name. OK tries to
        // create the folder under the picker's current directory.
        shadowOf(picker).clickMenuItem(R.id.action_add_folder);
        idle();
        ((EditText) dialog().findViewById(R.id.edit_text)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void homeMenuOpensSettingsWhereRowTapsToggleAndStoreTheirKeys() {
        // a device whose root test has found no root
        PrefUtils.put(app, "PREF_TEST_FOR_ROOT", false);
        PrefUtils.put(app, "PREF_IS_DEV_ROOTED", false);
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = start(SettingsActivity.class, shadowOf(home).getNextStartedActivity());

        assertEquals(app.getString(R.string.settings), ((android.support.v7.widget.Toolbar)
                settings.findViewById(R.id.toolbar)).getTitle().toString());
        // not rooted: no sound and no save-format row
        assertEquals(View.GONE, settings.findViewById(R.id.fl_sound).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.fl_save_format).getVisibility());

        // Each row tap flips its checkbox and stores the key. Defaults opposite to the expected
        // values below make a key that was never written fail.
        click(settings, R.id.fl_auto_start);
        click(settings, R.id.fl_message);
        click(settings, R.id.fl_vibration);
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_auto_start)).isChecked());
        assertTrue(PrefUtils.get(app, "PREF_AUTO_START_ON_BOOT", false));
        assertTrue(PrefUtils.get(app, "PREF_DISPLAY_TOAST", false));
        assertFalse(PrefUtils.get(app, "PREF_VIBRATE", true));

        // with the capture service on, a change restarts it
        PrefUtils.put(app, "PREF_SERVICE_ENABLED", true);
        // A second tap flips auto start back to false, and with the service on it also stops and
        // restarts the observer service.
        click(settings, R.id.fl_auto_start);
        assertFalse(PrefUtils.get(app, "PREF_AUTO_START_ON_BOOT", true));
        String service = ScreenshotDirectoryObserverService.class.getName();
        assertEquals(service, shadowOf(settings.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(service, shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void rootedDeviceShowsSoundAndStoresTheSaveFormatPicked() {
        PrefUtils.put(app, "PREF_IS_DEV_ROOTED", true);
        // Started directly with no intent, since no result goes back to a caller here.
        SettingsActivity settings = start(SettingsActivity.class, null);

        assertEquals(View.VISIBLE, settings.findViewById(R.id.fl_sound).getVisibility());
        click(settings, R.id.fl_sound);
        assertTrue(PrefUtils.get(app, "PREF_PLAY_SOUND", false));

        // PNG is shown while no format is stored.
        assertEquals("PNG", text(settings, R.id.tv_save_format));
        click(settings, R.id.fl_save_format);
        // Entry 1 gives JPEG. It is stored in the pref, returned by SettingsFragment.getSaveFormat
        // and shown on the row.
        choose(1);
        assertEquals("JPEG", PrefUtils.get(app, "PREF_SAVE_FORMAT", ""));
        assertEquals("JPEG", SettingsFragment.getSaveFormat(app));
        assertEquals("JPEG", text(settings, R.id.tv_save_format));

        // OK on the preselected format keeps it
        click(settings, R.id.fl_save_format);
        // The dialog opens with the stored format preselected, so OK alone keeps JPEG.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("JPEG", PrefUtils.get(app, "PREF_SAVE_FORMAT", ""));
        assertEquals("JPEG", text(settings, R.id.tv_save_format));
    }

    @Test
    public void themePickedTwiceThenRestartBringsHomeBackInThatColour() {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        // The intent is kept so settings' result can later be returned to this same request.
        ShadowActivity.IntentForResult toSettings = shadowOf(home).getNextStartedActivityForResult();
        SettingsActivity settings = start(SettingsActivity.class, toSettings.intent);
        String[] names = app.getResources().getStringArray(R.array.colors);

        // First pass picks entry 3, second entry 5. The saved-theme check on the second pass
        // expects names[3], stored by the first.
        for (int pick : new int[] {3, 5}) {
            click(settings, R.id.fl_theme);
            ShadowActivity.IntentForResult toTheme = shadowOf(settings).getNextStartedActivityForResult();
            SelectThemeActivity picker = start(SelectThemeActivity.class, toTheme.intent);
            Map<String, View> rows = rows(picker, R.id.tv_color_name);
            // The picker shows one row per name in R.array.colors.
            assertEquals(names.length, rows.size());
            // the saved theme is the checked one
            String saved = text(settings, R.id.tv_theme);
            assertTrue(((CompoundButton) rows.get(saved).findViewById(R.id.rb_color)).isChecked());

            // A row tap picks that colour and finishes the picker at once. Its result is then
            // handed to settings by hand.
            rows.get(names[pick]).performClick();
            assertTrue(picker.isFinishing());
            shadowOf(settings).receiveResult(toTheme.intent, shadowOf(picker).getResultCode(),
                    shadowOf(picker).getResultIntent());
            idle();
            assertEquals(names[pick], text(settings, R.id.tv_theme));
            // After a theme change settings shows a dialog. Negative on the first pass keeps
            // settings open; positive on the second finishes it with RESULT_OK.
            assertTrue(dialog().isShowing());
            press(pick == 3 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        shadowOf(home).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        // On RESULT_OK home starts a new HomeActivity, and the test expects it to resolve
        // colorPrimary to R.color.theme_red.
        HomeActivity again = start(HomeActivity.class, shadowOf(home).getNextStartedActivity());
        TypedValue primary = new TypedValue();
        again.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(ContextCompat.getColor(app, R.color.theme_red), primary.data);
    }

    @Test
    public void folderPickerBrowsesCreatesAndReturnsTheSaveLocation() throws Exception {
        File base = tmp.newFolder("base");
        File current = new File(base, "current");
        File other = new File(base, "other");
        // base holds two folders, current and other, and other holds inner.
        assertTrue(current.mkdir() && new File(other, "inner").mkdirs());
        PrefUtils.put(app, "PREF_IMAGE_LOC", current.getAbsolutePath());
        SettingsActivity settings = start(SettingsActivity.class, null);
        // The row shows the stored save location as an absolute path.
        assertEquals(current.getAbsolutePath(), text(settings, R.id.tv_loc));

        click(settings, R.id.fl_save_loc);
        ShadowActivity.IntentForResult toPicker = shadowOf(settings).getNextStartedActivityForResult();
        SelectDirectoryActivity picker = start(SelectDirectoryActivity.class, toPicker.intent);
        // lists the folders beside the current one, the current one checked
        assertEquals(base.getAbsolutePath(), text(picker, R.id.tv_cur_dir));
        Map<String, View> rows = rows(picker, R.id.tv_dir_name);
        assertEquals(2, rows.size());
        assertTrue(((CompoundButton) rows.get(current.getAbsolutePath()).findViewById(R.id.rb_dir)).isChecked());

        // Tapping a row's name opens that folder, so only inner is listed. fab_back goes up to
        // base again.
        rows.get(other.getAbsolutePath()).performClick();
        assertEquals(other.getAbsolutePath(), text(picker, R.id.tv_cur_dir));
        assertEquals(1, rows(picker, R.id.tv_dir_name).size());
        click(picker, R.id.fab_back);
        assertEquals(base.getAbsolutePath(), text(picker, R.id.tv_cur_dir));

        // An empty name only gives the enter_folder_name snackbar. A repeated name fails, and the
        // message ends with a newline and the name.
        createFolder(picker, "");
        assertTrue(snackbars(picker).contains(app.getString(R.string.enter_folder_name)));
        createFolder(picker, "new");
        File created = new File(base, "new");
        assertTrue(created.isDirectory());
        assertTrue(snackbars(picker).contains(app.getString(R.string.folder_created_successfully)));
        createFolder(picker, "new");
        assertTrue(snackbars(picker).contains(app.getString(R.string.failed_to_create_folder) + "\nnew"));

        // Tapping the radio button, unlike the row, picks the folder and finishes the picker.
        rows(picker, R.id.tv_dir_name).get(created.getAbsolutePath()).findViewById(R.id.rb_dir).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(settings).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals(created.getAbsolutePath(), PrefUtils.get(app, "PREF_IMAGE_LOC", ""));
        assertEquals(created.getAbsolutePath(), text(settings, R.id.tv_loc));
        // The pref, the row text and ScreenshotUtils.getSaveDirectory must all agree on the new
        // folder.
        assertEquals(created, ScreenshotUtils.getSaveDirectory(app));
    }

    @Test
    public void backSaysSoWhenTheParentHasNoFolders() throws Exception {
        // The only folder inside "only" is .hidden, whose name starts with a dot.
        File hidden = new File(tmp.newFolder("only"), ".hidden");
        assertTrue(new File(hidden, "current").mkdirs());
        Intent intent = new Intent(app, SelectDirectoryActivity.class)
                .putExtra("EXTRA_DIR_NAME", new File(hidden, "current").getAbsolutePath());
        SelectDirectoryActivity picker = start(SelectDirectoryActivity.class, intent);

        click(picker, R.id.fab_back);
        // Going up from .hidden would reach a parent whose sole folder is .hidden, so the picker
        // shows no_folders_found and stays where it is.
        assertTrue(snackbars(picker).contains(app.getString(R.string.no_folders_found)));
        assertEquals(hidden.getAbsolutePath(), text(picker, R.id.tv_cur_dir));
    }

    @Test
    public void languagePickedTwiceIsStoredAndUsedAfterTheRestart() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        // English shows while no locale is stored.
        assertEquals("English", text(settings, R.id.tv_language));

        click(settings, R.id.fl_language);
        // Confirming entry 1 stores "de" at once, before the next dialog is answered. Negative on
        // that dialog keeps settings open.
        choose(1);
        assertEquals("de", PrefUtils.get(app, "PREF_SEL_LOCALE", ""));
        assertEquals("Deutsch", text(settings, R.id.tv_language));
        press(DialogInterface.BUTTON_NEGATIVE);

        click(settings, R.id.fl_language);
        choose(3);
        assertEquals("fr", PrefUtils.get(app, "PREF_SEL_LOCALE", ""));
        assertEquals("Français", text(settings, R.id.tv_language));
        // Positive on the dialog after the French pick ends settings with RESULT_OK.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        SettingsActivity restarted = start(SettingsActivity.class, null);
        // A newly started settings screen uses the stored locale in its resources.
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
