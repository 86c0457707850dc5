/*
 * Requests Android runtime permissions for a page and suspends the caller until the answer
 * arrives. A feature flag picks the path: the flagged path asks PermissionManager and waits for a
 * results bundle on the event bridge, while the legacy path calls Fragment.requestPermissions and
 * waits for an event naming the single permission. Both paths subscribe before issuing the request
 * and unsubscribe once a result arrives. Context and fragment are nullable: a null context turns
 * the flag off, and a null fragment returns an error saying the page was destroyed.
 */
package com.quanerex.android.mivitra.pagenativeactions.api

import delegates.ErrorMappers
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.conditions.FeatureFlagGate
import app.events.EventBridge
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.PermissionManager
import com.quanerex.android.mobile_permissions.permissions.models.ForcedModal
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * This class is responsible to request permission in a certain context (Mainly, the Fragment).
 */
class PermissionsNativeApi(fragment: Fragment?, context: Context) {

    private val contextHolder by ErrorMappers.of(context)
    private val fragmentHolder by ErrorMappers.of(fragment)

    private val context: Context?
        get() = contextHolder

    private val fragment: Fragment?
        get() = fragmentHolder

    /**
     * Both helpers are built on first use, so creating this class does no work until a request or
     * flag check happens.
     */
    private val permissionManagerLazy = lazy { PermissionManager(context) }
    private val featureCheckerLazy = lazy { FeatureFlagGate() }

    private fun getPermissionManager(): PermissionManager = permissionManagerLazy.value
    private fun getFeatureChecker(): FeatureFlagGate = featureCheckerLazy.value

    private fun isWebkitNewPermissionEnabled(): Boolean {
        // A null context makes the flag read as false, which sends every request down the legacy
        // path.
        return context?.let { getFeatureChecker().isFeatureEnabled(it, IS_WEBKIT_NEW_PERMISSION, false) } ?: false
    }

    private suspend fun requestPermissionLegacy(permission: Permission): Boolean {
        // Only these four permissions map to manifest strings; any other Permission returns false
        // without asking the user.
        val androidPermission = when (permission) {
            Permission.AccessCoarseLocation -> Manifest.permission.ACCESS_COARSE_LOCATION
            Permission.AccessFineLocation -> Manifest.permission.ACCESS_FINE_LOCATION
            Permission.Camera -> Manifest.permission.CAMERA
            Permission.WriteExternalStorage -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            else -> return false
        }
        // The action only returns success, so isSuccess is true when the permission was already
        // held, was just granted, or is WRITE_EXTERNAL_STORAGE on Android 10+.
        return requestPermissionWithAction(permission = androidPermission) {
            JsResult.success()
        }.isSuccess
    }

    suspend fun permissionRequest(permission: Permission, modal: ForcedModal?): Boolean {
        if (!isWebkitNewPermissionEnabled()) return requestPermissionLegacy(permission)
        return suspendCancellableCoroutine<Boolean> { cont ->
            var topicId: ((Bundle) -> Unit)? = null
            // The listener refers to itself through topicId so it can unsubscribe on the first
            // result. It resumes true only if every parsed entry is granted, so a result of
            // {CAMERA=true, LOCATION=false} resumes false.
            topicId = { bundle ->
                topicId?.let { EventBridge.unsubscribe("PERMISSIONS_RESULT", it) }
                val results = PermissionManager.parsePermissionResults(bundle)
                if (results.all { it.value }) {
                    // The isCompleted check stops a late event from resuming a continuation that
                    // has already finished.
                    if (!cont.isCompleted) cont.resume(true)
                } else {
                    if (!cont.isCompleted) cont.resume(false)
                }
            }

            // Subscribing before the request is issued means a result delivered at once is not
            // missed.
            EventBridge.subscribe("PERMISSIONS_RESULT", topicId)
            // On cancellation the listener is removed, so no result event can resume the dropped
            // continuation.
            cont.invokeOnCancellation {
                topicId?.let { EventBridge.unsubscribe("PERMISSIONS_RESULT", it) }
            }

            if (modal != null) {
                getPermissionManager().requestWithForcedModal(modal, emptyMap(), permission)
            } else {
                getPermissionManager().request(permission)
            }
        }
    }

    /**
     * Request a permission to perform an action
     *
     * @param permission the permission request.
     * @param action the lambda with the action to be performed if the permission is granted.
     */
    @Suppress("ReturnCount")
    suspend fun requestPermissionWithAction(
        permission: String,
        action: () -> JsResult
    ): JsResult {
        // On Android 10+ WRITE_EXTERNAL_STORAGE permission is deprecated and always granted
        if (isWriteExternalStorageNeeded(permission)) {
            // WRITE_EXTERNAL_STORAGE on Android 10+ runs the action with no check or prompt.
            return action()
        }

        // The hasPermissionGranted indicates if this permission is already granted
        val hasPermissionGranted =
            fragment?.activity?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        if (hasPermissionGranted) {
            return action()
        }

        // If neither conditions are true, requests permission
        return fragment?.run {
            requestPermissions(arrayOf(permission), PERMISSION_REQUEST_CODE)
            // The channel passes the grant status from the event callback to this suspended
            // coroutine; sendAndClose delivers only the first matching result.
            val ch = SingleChannel<Int?>()
            var subscription: ((Bundle) -> Unit)? = null
            subscription = {
                if (permission == it.getString(PERMISSION_REQUESTED_TOKEN)) {
                    ch.sendAndClose(it.getInt(PERMISSION_RESULT_STATUS_TOKEN))
                }
            }
            EventBridge.subscribe("PermissionTopic", subscription)
            // The finally block unsubscribes even if receive throws or the coroutine is cancelled
            // while waiting.
            val resp = try {
                ch.receive()
            } finally {
                subscription?.run {
                    EventBridge.unsubscribe("PermissionTopic", this)
                }
            }
            // Any status other than PERMISSION_GRANTED becomes an error naming the permission, and
            // the action does not run.
            return@run if (resp == PackageManager.PERMISSION_GRANTED) {
                action()
            } else {
                JsResult.error("Permission $permission Denied")
            }
        } ?: JsResult.error(PERMISSION_ERROR_PAGE_DESTROYED)
    }

    /**
     * Indicates if the permission is WRITE_EXTERNAL_STORAGE on Android 10+, where it needs no request.
     */
    private fun isWriteExternalStorageNeeded(
        permission: String,
    ): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && permission == Manifest.permission.WRITE_EXTERNAL_STORAGE

    companion object {
        private const val PERMISSION_REQUEST_CODE = 122
        /**
         * These bundle keys must match the keys used by whoever publishes PermissionTopic events.
         */
        private const val PERMISSION_REQUESTED_TOKEN = "permission"
        private const val PERMISSION_RESULT_STATUS_TOKEN = "grantResult"
        private const val PERMISSION_ERROR_PAGE_DESTROYED =
            "Could not get the permission because the page was destroyed."
        private const val IS_WEBKIT_NEW_PERMISSION = "is_webkit_new_permission_enabled"
    }
}
