/*
 * Asks the permission manager which mapped permissions are missing and, if any are, requests only
 * those, suspending until a PERMISSIONS_RESULT event arrives on the dispatcher registry. The call
 * resumes true only when every reported permission is granted; the listener unregisters itself
 * after resuming, or on cancellation.
 */
package com.quanerex.android.mivitra.core.permissions

import android.content.Context
import android.os.Bundle
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.PermissionManager
import com.quanerex.android.mobile_permissions.permissions.enums.OptionType
import events2.BundleEventListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WebViewRequestPermission(context: Context) {

    private val permissionManager = PermissionManager(context)

    suspend fun requestPermissions(permissions: List<WebViewPermission>): Boolean {
        val permissionsArray = permissions.toPermissions()
        val status = permissionManager.checkPermissionStatuses(*permissionsArray)
        // E.g. statuses {Camera=true, RecordAudio=false} yield [RecordAudio].
        val permissionsNotGranted = filterNotGranted(status)
        val request = permissionsNotGranted.isNotEmpty()

        return if (request) {
            launchPermissionRequest(permissionsNotGranted)
        } else {
            // Nothing to request, including for an empty input list, so this returns true without
            // calling the permission manager's request.
            true
        }
    }

    private suspend fun launchPermissionRequest(permissions: Array<Permission>): Boolean =
        suspendCancellableCoroutine { continuation ->

            val eventListener = object : BundleEventListener {
                override fun onEvent(data: Bundle) {
                    val result = PermissionManager.parsePermissionResults(data)
                    // Unregistering after resuming stops later events from resuming the
                    // continuation a second time.
                    continuation.resume(allGranted(result))
                    DispatcherRegistry.unregisterSubscriber("PERMISSIONS_RESULT", this)
                }
            }

            // Subscribing before the request is sent means a result dispatched right away is not
            // missed.
            DispatcherRegistry.subscribe("PERMISSIONS_RESULT", eventListener)

            permissionManager.requestWithOptions(
                mapOf(
                    OptionType.CONTEXT to "webkit",
                    OptionType.PROJECT to "web-permissions"
                ),
                *permissions
            )

            continuation.invokeOnCancellation {
                DispatcherRegistry.unregisterSubscriber("PERMISSIONS_RESULT", eventListener)
            }
        }

    private fun allGranted(map: Map<Permission, Boolean>) =
        map.keys.fold(true) { acc, permission -> (map[permission] ?: false) && acc }

    private fun filterNotGranted(map: Map<Permission, Boolean>): Array<Permission> = ArrayList<Permission>()
        .also { array ->
            map.keys.forEach { permission ->
                val granted = map[permission] ?: false
                if (!granted) {
                    array.add(permission)
                }
            }
        }.toTypedArray()
}
