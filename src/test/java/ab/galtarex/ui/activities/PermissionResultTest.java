package ab.galtarex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tools.screenshot.ui.activities.GpuImageFiltersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PermissionResultTest {

    @Test
    public void deniedStoragePermissionClosesTheFilterScreen() throws Exception {
        File image = File.createTempFile("shot", ".png");
        Intent intent = new Intent().putExtra("EXTRA_FILE_NAME", image.getPath());
        ActivityController<GpuImageFiltersActivity> controller =
                Robolectric.buildActivity(GpuImageFiltersActivity.class, intent).setup();
        GpuImageFiltersActivity activity = controller.get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
