/*
 * Forwards permission results published on the "PERMISSIONS_RESULT" dispatcher topic to a callback
 * while a lifecycle owner is between onCreate and onDestroy. Each Bundle is parsed with
 * PermissionManager.parsePermissionResults.
 */
package com.quanerex.android.mobile_permissions.permissions.extensions

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.PermissionManager
import events2.BundleEventListener

private class PermissionResultRegistry : DefaultLifecycleObserver, BundleEventListener {

    /**
     * Must be assigned before the first event reaches onEvent, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: (Map<Permission, Boolean>) -> Unit

    /**
     * Subscribes here and unsubscribes in onDestroy with the same topic and instance, so events arrive
     * only between the two calls.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        DispatcherRegistry.subscribe("PERMISSIONS_RESULT", this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DispatcherRegistry.unsubscribe("PERMISSIONS_RESULT", this)
    }

    /**
     * A Bundle without the "PERMISSIONS" entry reaches the callback as an empty map.
     */
    override fun onEvent(bundle: Bundle) =
        callback(PermissionManager.parsePermissionResults(bundle))
}
