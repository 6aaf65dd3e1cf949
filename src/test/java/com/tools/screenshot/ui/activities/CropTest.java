/*
 * Tests the crop screen through the Pictures helpers. crop() starts it with a file path in
 * EXTRA_FILE_NAME and waits until the crop view shows a drawable. saveAndWait() picks save from
 * the menu, answers the save dialog if asked, waits for the screen to finish and returns the path
 * from its result intent. The tests cover bad paths, the storage request, the crop-mode and guide
 * dialogs, custom-ratio checks, and saving to a new file or over the source, with sizes checked on
 * 40x20 and 60x30 images.
 */
package com.tools.screenshot.ui.activities;

import static com.tools.screenshot.ui.activities.Pictures.await;
import static com.tools.screenshot.ui.activities.Pictures.button;
import static com.tools.screenshot.ui.activities.Pictures.dialog;
import static com.tools.screenshot.ui.activities.Pictures.menu;
import static com.tools.screenshot.ui.activities.Pictures.row;
import static com.tools.screenshot.ui.activities.Pictures.start;
import static com.tools.screenshot.ui.activities.Pictures.string;
import static com.tools.screenshot.ui.activities.Pictures.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.CropImageView.CropMode;
import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.utils.ImageShareHelper;

import ab.galtarex.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The crop screen, started with the image screen's intent. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private static CropActivity crop(File file) throws Exception {
        CropActivity activity = start(CropActivity.class, "EXTRA_FILE_NAME", file.getAbsolutePath());
        // The image loads after start, so menu actions before the drawable is set would act on an
        // empty view.
        await(() -> view(activity).getDrawable() != null);
        return activity;
    }

    private static CropImageView view(Activity activity) {
        return activity.findViewById(R.id.iv_crop);
    }

    private static String saveAndWait(CropActivity activity, int answer) throws Exception {
        menu(activity, R.id.action_save);
        // 0 means no dialog is expected: a save that follows an answer already given shows none.
        if (answer != 0) {
            button(answer);
        }
        await(activity::isFinishing);
        // Both the RESULT_OK code and the saved path in EXTRA_FILE_NAME come from the finished
        // screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("EXTRA_FILE_NAME");
    }

    @Test
    public void emptyPathIsRefusedAndMissingFileCloses() {
        // An empty path and a path to a file that does not exist each close the screen at once,
        // each with its own toast.
        CropActivity empty = start(CropActivity.class, "EXTRA_FILE_NAME", "");
        assertTrue(empty.isFinishing());
        assertEquals(string(R.string.invalid_image_path), toast());

        CropActivity missing = start(CropActivity.class, "EXTRA_FILE_NAME",
                new File(Pictures.folder(), "gone.png").getAbsolutePath());
        assertTrue(missing.isFinishing());
        assertEquals(string(R.string.file_does_not_exist), toast());
    }

    @Test
    public void storageIsAskedAndADenialCloses() throws Exception {
        File png = Pictures.image("shot.png", 40, 20);
        // The denial makes the screen request the permission; the answer is then delivered by hand
        // with request code 1 and PERMISSION_DENIED.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CropActivity activity = start(CropActivity.class, "EXTRA_FILE_NAME", png.getAbsolutePath());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropModeDialogListsTheModesInOrderAndSetsTheChoice() throws Exception {
        CropActivity activity = crop(Pictures.image("shot.png", 40, 20));

        menu(activity, R.id.action_mode);
        ListAdapter rows = dialog().getListView().getAdapter();
        // One row per CropMode, in enum order, so a row index is the mode's ordinal: row 0 is fit
        // image, row 1 the 4:3 ratio, row 8 the circle.
        assertEquals(CropMode.values().length, rows.getCount());
        assertEquals(string(R.string.fit_image), rows.getItem(0));
        assertEquals(string(R.string.ratio) + " 4:3", rows.getItem(1));
        assertEquals(string(R.string.circle), rows.getItem(8));
        row(CropMode.RATIO_1_1.ordinal());

        assertEquals(CropMode.RATIO_1_1, view(activity).getCropMode());
        // A 1:1 crop on a 40x20 image is limited by the height, giving a 20x20 square.
        assertEquals(20, view(activity).getCroppedBitmap().getWidth());
    }

    @Test
    public void customRatioTakesNumbersOnly() throws Exception {
        CropActivity activity = crop(Pictures.image("shot.png", 40, 20));

        menu(activity, R.id.action_mode);
        row(CropMode.RATIO_CUSTOM.ordinal());
        ((EditText) dialog().findViewById(R.id.et_x)).setText("abc");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter a valid number for x value", toast());
        assertEquals(CropMode.RATIO_FREE, view(activity).getCropMode());

        menu(activity, R.id.action_mode);
        row(CropMode.RATIO_CUSTOM.ordinal());
        ((EditText) dialog().findViewById(R.id.et_x)).setText("1");
        ((EditText) dialog().findViewById(R.id.et_y)).setText("2");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(CropMode.RATIO_CUSTOM, view(activity).getCropMode());
        // x:y of 1:2 on a 40x20 image: the height caps at 20, so the width is 20 * 1 / 2 = 10.
        assertEquals(10, view(activity).getCroppedBitmap().getWidth());
    }

    @Test
    public void guideModeDialogSetsTheGuideMode() throws Exception {
        CropActivity activity = crop(Pictures.image("shot.png", 40, 20));

        menu(activity, R.id.action_grid_lines);
        // Row 2 of the guide dialog is "do not show", which sets NOT_SHOW.
        assertEquals(string(R.string.do_not_show), dialog().getListView().getAdapter().getItem(2));
        row(2);

        assertEquals(CropImageView.ShowMode.NOT_SHOW, view(activity).getGuideShowMode());
    }

    @Test
    public void rotatedCropIsSavedAsANewFileAndTheAnswerIsKept() throws Exception {
        File jpeg = Pictures.image("photo.jpg", 60, 30);
        CropActivity activity = crop(jpeg);

        // One rotation turns the 60x30 image into 30x60 in the saved file, while the source keeps
        // 60x30.
        menu(activity, R.id.action_rotate);
        // The negative answer saves to a new file, with a path unlike the source's and, by
        // default, ending in .png.
        String saved = saveAndWait(activity, DialogInterface.BUTTON_NEGATIVE);

        assertNotEquals(jpeg.getAbsolutePath(), saved);
        assertTrue(saved.endsWith(".png"));
        assertEquals("30 x 60", ImageShareHelper.getResolution(new File(saved)));
        assertEquals("60 x 30", ImageShareHelper.getResolution(jpeg));

        // With PREF_SAVE_FORMAT set to JPEG the next save ends in .jpg; it passes 0 because the
        // earlier answer is kept and no dialog shows.
        PrefUtils.put(RuntimeEnvironment.getApplication(), "PREF_SAVE_FORMAT", "JPEG");
        String again = saveAndWait(crop(jpeg), 0);
        assertNotEquals(saved, again);
        assertTrue(again.endsWith(".jpg") && new File(again).exists());
    }

    @Test
    public void overwriteWritesOverTheSource() throws Exception {
        File png = Pictures.image("shot.png", 40, 20);
        CropActivity activity = crop(png);

        menu(activity, R.id.action_mode);
        row(CropMode.RATIO_1_1.ordinal());
        // The positive answer writes over the source: the returned path is the source's and it now
        // holds the 20x20 crop.
        String saved = saveAndWait(activity, DialogInterface.BUTTON_POSITIVE);

        assertEquals(png.getAbsolutePath(), saved);
        assertEquals("20 x 20", ImageShareHelper.getResolution(png));
    }
}
