/*
 * Keeps one FloxContext per flox id in a process-wide map.
 */
package com.quanerex.android.addresses.core.framework.flox.core

import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.Configuration
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.Tracking
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView
import app.fenrerio.tracking.AddressesTrackingSanitizer

internal object FloxContextRegistry {
    fun unregister(floxId: String) {
        floxContexts[floxId]?.dispose()
        floxContexts.remove(floxId)
    }

    fun register(floxId: String, addressesFloxView: AddressesFloxView, configuration: Configuration, tracking: Tracking?) {
        // Re-registering an id disposes the old context first, so its observers and scope do not
        // outlive the replacement.
        unregister(floxId)

        // A missing tracking is replaced by an empty Tracking before defaults are applied.
        val sanitizedTracking = AddressesTrackingSanitizer.withDefaults(tracking ?: Tracking())

        floxContexts[floxId] = FloxContext(addressesFloxView, configuration, sanitizedTracking)
    }

    fun find(floxId: String): FloxContext? {
        return floxContexts[floxId]
    }

    private val floxContexts = mutableMapOf<String, FloxContext>()
}
