/*
 * Turns Permission values into manifest strings and maps request callback results back to
 * Permission values. Decides whether a result map counts as fully granted and packs results into a
 * Bundle. mapCallbackResults produces the map type that areAllGranted and toResultBundle take.
 * withCoarseLocationFallback widens the list of permissions to check.
 */
package com.quanerex.android.mobile_permissions.permissions.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.Permission.AccessCoarseLocation
import com.quanerex.android.mobile_permissions.permissions.Permission.AccessFineLocation
import java.io.Serializable

/**
 * Flattens each permission's strings and drops repeats, keeping the order of first appearance;
 * passing Camera twice yields one CAMERA string.
 */
internal fun getPermissionStrings(vararg permissions: Permission) =
    permissions.flatMap { it.manifestPermissions.asIterable() }.distinct().toTypedArray()

internal fun Map<Permission, Boolean>.toResultBundle(permissions: Array<Permission>? = null) =
    Bundle().apply {
        // Works on a copy, so forcing entries to false leaves the receiver unchanged.
        val mapResult = this@toResultBundle.toMutableMap()
        // Listed permissions are forced to false even if the map marked them granted.
        permissions?.forEach { mapResult[it] = false }
        // toMutableMap yields a LinkedHashMap, which is Serializable, so this cast holds.
        putSerializable("PERMISSIONS", mapResult as Serializable)
    }

internal fun Array<Permission>.mapCallbackResults(
    permissionsFromCallback: Map<String, Boolean>
): MutableMap<Permission, Boolean> {
    val permissionMap: MutableMap<Permission, Boolean> = mutableMapOf()
    forEach { permission ->
        val matchedResults = permissionsFromCallback.filter {
            permission.manifestPermissions.contains(it.key)
        }
        // True only when every matched entry is true and at least one matched, unless the
        // permission has no strings. Camera with {CAMERA: false} gives false, and Camera with an
        // empty callback gives false. A permission with no strings gives true.
        val mappedPermission = matchedResults.all { it.value } &&
            (matchedResults.isNotEmpty() || permission.manifestPermissions.isEmpty())
        permissionMap[permission] = mappedPermission
    }
    return permissionMap
}

internal fun Map<Permission, Boolean>.areAllGranted(): Boolean {
    val permissionsResult = this
    val permissionsResultMap = permissionsResult.toMutableMap()
    // Example: coarse true, fine false, camera true gives true; coarse and fine both false gives
    // false.
    val containsBothLocations = permissionsResultMap.containsKey(AccessCoarseLocation) && permissionsResultMap.containsKey(AccessFineLocation)

    // Only when both location keys are present; with just one, its own value counts.
    if (containsBothLocations) {
        val bothLocationPermissions = listOf(AccessCoarseLocation, AccessFineLocation)
        val atLeastOneLocationGranted = bothLocationPermissions.any { permissionsResult[it] == true }

        // One granted location permission is enough, so the denied one is ignored
        if (atLeastOneLocationGranted) {
            // Drops the denied location entry so the final check sees only the granted one.
            val locationPermissionsToFilter = permissionsResultMap.filter { it.key in listOf(AccessCoarseLocation, AccessFineLocation) && !it.value }
            permissionsResultMap.keys.removeAll(locationPermissionsToFilter.keys)
        }
    }

    // An empty map yields true.
    return permissionsResultMap.all { it.value }
}

/**
 * On SDK S and up, coarse location is appended whenever fine is present. For example,
 * [AccessFineLocation] becomes [AccessFineLocation, AccessCoarseLocation], even if coarse was
 * already listed.
 */
internal fun withCoarseLocationFallback(
    permissionsToCheck: Array<Permission>,
    sdkVersion: Int = AccessFineLocation.sdkVersion
): Array<Permission> =
    if (sdkVersion >= Build.VERSION_CODES.S && permissionsToCheck.contains(AccessFineLocation)) {
        permissionsToCheck + AccessCoarseLocation
    } else {
        permissionsToCheck
    }

/**
 * An empty array returns true.
 */
internal fun hasAllPermissions(context: Context, permissions: Array<String>) =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Opens this app's details screen in the system settings, where the user can grant permissions.
 */
internal fun Activity.openAppSettings() =
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
