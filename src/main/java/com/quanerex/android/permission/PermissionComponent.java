package com.quanerex.android.permission;

import java.io.Serializable;

/**
 * Component for requesting permissions.
 */
@Deprecated(since = "19", forRemoval = true)
public interface PermissionComponent extends Serializable {
    /**
     * Asks for the given permissions; the result is published as a permissions result event.
     *
     * @param permissionsRequested array containing all requested permissions
     */
    void requestPermissions(String... permissionsRequested);
}
