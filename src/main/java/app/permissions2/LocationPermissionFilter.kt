/*
 * Helpers for the fine and coarse location permissions: strip them from a permission array, test
 * two arrays for them, or produce both.
 */
package app.permissions2

import com.quanerex.android.mobile_permissions.permissions.Permission

object LocationPermissionFilter {

    fun filterNonLocation(permissions: Array<Permission>): Array<Permission> {
        // The remaining permissions keep their order, and an array holding only location
        // permissions becomes empty.
        return permissions.filter { permission ->
            permission != Permission.AccessFineLocation && permission != Permission.AccessCoarseLocation
        }.toTypedArray()
    }

    fun hasLocationPermission(permissionsToCheck: Array<Permission>, permissionsGranted: Array<Permission>): Boolean {
        val hasInRequested = permissionsToCheck.any { it.isLocation() }
        val hasInGranted = permissionsGranted.any { it.isLocation() }

        // Either array containing fine or coarse location is enough; two empty arrays give false.
        return hasInRequested || hasInGranted
    }

    fun getLocationPermissions(): Array<Permission> {
        return arrayOf(Permission.AccessFineLocation, Permission.AccessCoarseLocation)
    }
}

private fun Permission.isLocation(): Boolean {
    return this == Permission.AccessFineLocation || this == Permission.AccessCoarseLocation
}
