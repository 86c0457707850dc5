/*
 * Checks and requests Android runtime permissions for a given Context. Each Permission is expanded
 * into manifest strings, and each string is tested, with SDK-dependent handling for the
 * notification, Bluetooth and external-storage strings. A request sends the denied and granted
 * sets, plus any modal and option extras, in an Intent to a transparent requester activity.
 * Results come back as a Bundle, which the companion parser turns into a Permission-to-Boolean
 * map.
 */
package com.quanerex.android.mobile_permissions.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.platform.sdk.SdkVersionSource
import com.quanerex.android.mobile_permissions.permissions.enums.OptionType
import com.quanerex.android.mobile_permissions.permissions.extensions.getPermissionStrings
import com.quanerex.android.mobile_permissions.permissions.extensions.hasAllPermissions
import com.quanerex.android.mobile_permissions.permissions.extensions.withCoarseLocationFallback
import com.quanerex.android.mobile_permissions.permissions.models.ExplanatoryModal
import com.quanerex.android.mobile_permissions.permissions.models.ForcedModal
import com.quanerex.android.mobile_permissions.permissions.models.OptionsBundle
import com.quanerex.android.mobile_permissions.permissions.ui.activities.TransparentPermissionsRequesterActivity
import java.io.Serializable

/**
 * Manages permission requests in the application.
 * It provides a unified way to check, request, and handle permissions across different versions of Android.
 *
 * @property context The context used to check permissions and start the requester activity
 */
class PermissionManager(
    private val context: Context,
) : SdkVersionSource {

    /**
     * All three public request methods funnel here. An empty vararg returns before any status
     * check or activity launch, because hasPermissions only tests that the array is non-empty.
     */
    private fun requestInternal(
        modalExplanatory: ExplanatoryModal? = null,
        modalForced: ForcedModal? = null,
        options: Map<OptionType, String>? = null,
        vararg permissions: Permission
    ) {
        if (!hasPermissions(*permissions)) return
        startRequesterActivity(modalExplanatory, modalForced, options, *permissions)
    }

    /**
     * Only the keys of the map are read, and the incoming Boolean values are replaced. sdkVersion
     * matters only for the Bluetooth strings, where VersionResolver chooses which strings to test
     * for that API level.
     */
    private fun checkPermissionsByApiVersion(
        context: Context,
        permissions: Map<String, Boolean>,
        sdkVersion: Int
    ): Map<String, Boolean> {
        return permissions.entries.associate { (permission, _) ->
            when (permission) {
                // Notifications and external storage go through the Permission's
                // isGrantedOrDefault, which receives a lambda that tests the single string.
                Manifest.permission.POST_NOTIFICATIONS ->
                    permission to (Permission.PostNotifications.isGrantedOrDefault { hasAllPermissions(context, arrayOf(permission)) })

                Manifest.permission.BLUETOOTH_CONNECT ->
                    permission to hasAllPermissions(context, Permission.VersionResolver.resolve(sdkVersion, permission))

                Manifest.permission.BLUETOOTH_SCAN ->
                    permission to hasAllPermissions(context, Permission.VersionResolver.resolve(sdkVersion, permission))

                Manifest.permission.BLUETOOTH_ADVERTISE ->
                    permission to hasAllPermissions(context, Permission.VersionResolver.resolve(sdkVersion, permission))

                Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                    permission to (Permission.WriteExternalStorage.isGrantedOrDefault { hasAllPermissions(context, arrayOf(permission)) })

                else -> permission to hasAllPermissions(context, arrayOf(permission))
            }
        }
    }

    private fun startRequesterActivity(
        modalExplanatory: ExplanatoryModal?,
        modalForced: ForcedModal?,
        options: Map<OptionType, String>?,
        vararg permissions: Permission
    ) {
        val statuses = checkPermissionStatuses(*permissions)
        // Denied permissions go through withCoarseLocationFallback and granted ones are sent as
        // they are. For example, statuses {Camera=true, Location=false} send [Camera] as granted
        // and the fallback result for [Location] as the set to check.
        val permissionsToCheck = withCoarseLocationFallback(statuses.filterNot { it.value }.keys.toTypedArray())
        val permissionsGranted = statuses.filter { it.value }.keys.toTypedArray()

        val intent = Intent(context, TransparentPermissionsRequesterActivity::class.java).apply {
            // Android refuses to start an activity from a non-Activity context without
            // FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("EXTRA_PERMISSIONS_TO_CHECK", permissionsToCheck)
            putExtra("EXTRA_PERMISSIONS_GRANTED", permissionsGranted)
            modalExplanatory?.let { putExtra("EXTRA_MODAL_EXPLANATORY", it) }
            modalForced?.let { putExtra("EXTRA_MODAL_FORCED", it) }
            // Only the PROJECT and CONTEXT entries are copied. A missing one becomes null in
            // OptionsBundle, and any other OptionType key is dropped.
            options?.let { putExtra("EXTRA_OPTION_BUNDLE", OptionsBundle(it[OptionType.PROJECT], it[OptionType.CONTEXT])) }
        }
        context.startActivity(intent)
    }

    /**
     * Verifies if all the required permissions are granted.
     *
     * @param permissions The Permissions to verify
     * @return true if all the permissions are granted, false otherwise
     */
    fun arePermissionsGranted(vararg permissions: Permission): Boolean {
        // The false values only build the map shape that checkPermissionsByApiVersion takes. If
        // the Permissions expand to no strings, all() on the empty result returns true.
        val requestedPermissions = getPermissionStrings(*permissions).associateWith { false }.toMutableMap()
        val permissionStatusMap = checkPermissionsByApiVersion(context, requestedPermissions, sdkVersion)
        return permissionStatusMap.all { it.value }
    }

    /**
     * Verifies the verification status of all the given permissions.
     *
     * @param permissions The Permissions to verify
     * @return A map of the requested permissions and if it is granted
     */
    fun checkPermissionStatuses(vararg permissions: Permission): Map<Permission, Boolean> {
        // Each Permission is checked on its own, so one denied string marks only that Permission
        // false. Duplicate arguments collapse into one map key.
        return permissions.associateWith { arePermissionsGranted(it) }
    }

    private fun hasPermissions(vararg permissions: Permission): Boolean {
        return permissions.isNotEmpty()
    }

    /**
     * Requests the given permissions.
     */
    fun request(vararg permissions: Permission) {
        requestInternal(null, null, null, *permissions)
    }

    /**
     * Requests permissions with additional options.
     * @param options The project and context options passed to the requester
     * @param permissions The permissions data to request
     */
    fun requestWithOptions(options: Map<OptionType, String>, vararg permissions: Permission) {
        requestInternal(null, null, options, *permissions)
    }

    fun requestWithForcedModal(forcedModal: ForcedModal, options: Map<OptionType, String>, vararg permissions: Permission) {
        requestInternal(null, forcedModal, options, *permissions)
    }

    companion object {
        fun parsePermissionResults(bundle: Bundle): Map<Permission, Boolean> {
            // API 33 (TIRAMISU) and later use the typed getSerializable, and older versions use
            // the deprecated untyped call.
            val results = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("PERMISSIONS", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("PERMISSIONS")
            }
            // A missing "PERMISSIONS" entry yields an empty map. Any other value is cast
            // unchecked, so a non-Map throws ClassCastException, and the key and value types are
            // only checked when they are used.
            return when (results) {
                null -> mapOf()
                else -> results as Map<Permission, Boolean>
            }
        }
    }
}
