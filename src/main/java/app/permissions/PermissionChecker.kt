/*
 * Answers whether one permission is currently granted by asking the permission manager for its
 * status map.
 */
package app.permissions

import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.PermissionManager

internal class PermissionChecker(
    private val permissionManager: PermissionManager
) {
    /**
     * A missing entry or a false status both give false.
     */
    fun isGranted(permission: Permission) = permissionManager.checkPermissionStatuses(permission)[permission] == true
}
