package com.quanerex.android.flox.engine.behaviours

import android.content.Context
import com.quanerex.android.flox.engine.Flox

class FloxEventListener : EventListener {
    private lateinit var flox: Flox
    private lateinit var floxId: String
    private lateinit var context: Context

    override fun onEvent(map: Map<String, Any>) {
        // Passes both the flox's own id and floxId; reading any unassigned lateinit field here
        // throws.
        flox.notificationHandler.dispatchNotifications(flox.id, floxId, map, context)
    }
}
