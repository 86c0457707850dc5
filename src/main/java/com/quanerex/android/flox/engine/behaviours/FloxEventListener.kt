/*
 * Adapts EventListener to a flox by forwarding each event map to that flox's notification handler.
 */
package com.quanerex.android.flox.engine.behaviours

import android.content.Context
import com.quanerex.android.flox.engine.Flox

class FloxEventListener(
    private val flox: Flox,
    private val floxId: String,
    private val context: Context,
) : EventListener {

    /**
     * The context captured at construction is passed along with every event.
     */
    override fun onEvent(map: Map<String, Any>) {
        // Passes both the flox's own id and floxId.
        flox.notificationHandler.dispatchNotifications(flox.id, floxId, map, context)
    }
}
