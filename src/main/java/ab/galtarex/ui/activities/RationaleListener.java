/*
 * Links the rationale dialog to the permission request: a click on the dialog's button, whichever
 * it is, asks for the stored permission through the given activity.
 */
package ab.galtarex.ui.activities;

import android.content.DialogInterface;

import ab.galtarex.ui.permissions.PermissionRequest;

/** Asks for the permission once the user has read why it is needed. */
class RationaleListener implements DialogInterface.OnClickListener {

    private final PermissionActivity activity;
    private final PermissionRequest request;

    RationaleListener(PermissionActivity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermission(request);
    }
}
