/*
 * Adds an optional rationale; it stays null unless setRationale is called, and then BaseActivity
 * skips the explanation dialog.
 */
package ab.galtarex.ui.permissions;

/**
 * A permission a screen asks for, with the reason shown to the user.
 */
public class PermissionRequest extends Permission {

    private String rationale;

    public PermissionRequest(String name, int requestCode) {
        super(name, requestCode);
    }

    /**
     * Returns this, so a request can be created and given a rationale in one expression.
     */
    public PermissionRequest setRationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public String getRationale() {
        return rationale;
    }
}
