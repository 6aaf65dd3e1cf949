/*
 * Immutable value pairing a permission name with the request code that identifies its answer;
 * PermissionActivity uses both fields.
 */
package ab.galtarex.ui.permissions;

/**
 * A runtime permission and the request code it is asked with. Also posted on the event bus once
 * granted (as a {@link PermissionRequest}, which subscribers of Permission receive too).
 */
public class Permission {

    public final String name;
    public final int requestCode;

    public Permission(String name, int requestCode) {
        this.name = name;
        this.requestCode = requestCode;
    }
}
