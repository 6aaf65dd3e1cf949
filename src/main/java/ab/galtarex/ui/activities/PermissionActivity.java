/*
 * Thin wrapper over the support-library permission calls, keyed by a Permission's name and request
 * code; the answer arrives later in onRequestPermissionsResult with that code.
 */
package ab.galtarex.ui.activities;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import ab.galtarex.ui.permissions.Permission;

/**
 * An activity that checks and asks for runtime permissions.
 */
public class PermissionActivity extends AppCompatActivity {

    public boolean hasPermission(Permission permission) {
        return ContextCompat.checkSelfPermission(this, permission.name) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Permission permission) {
        // Asks for exactly one permission per call.
        ActivityCompat.requestPermissions(this, new String[]{permission.name}, permission.requestCode);
    }
}
