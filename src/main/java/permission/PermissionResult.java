package permission;

/**
 * Result class that encapsulates a permission and its consent.
 */
@Deprecated(forRemoval = true, since = "19")
public class PermissionResult {
    private String permission;
    private boolean granted;

    public PermissionResult(final String permission, final boolean isGranted) {
        this.permission = permission;
        this.granted = isGranted;
    }

    /**
     * Leaves permission null and granted false; the class has no setters.
     */
    public PermissionResult() {
        return;
    }

    /**
     * Returns the permission.
     */
    public String getPermission() {
        return permission;
    }

    /**
     * @return true if the permission was granted.
     */
    public boolean isGranted() {
        return granted;
    }

    @Override
    public String toString() {
        // A null permission is printed as the text null.
        return "PermissionResult{" +
                "permission='" + permission + '\'' +
                ", granted=" + granted +
                '}';
    }
}
