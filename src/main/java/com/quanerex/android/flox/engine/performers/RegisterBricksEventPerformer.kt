/*
 * Sets an event's bricks as the flox's root bricks, completes the callback, then tracks the same
 * bricks on a main-thread coroutine. If the data or brick list is missing, the method returns
 * before the callback is completed.
 */
package com.quanerex.android.flox.engine.performers

import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.RegisterBricksEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import flox.support.FloxCoroutineScope
import flox.tracking.FloxBrickTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterBricksEventPerformer : EventPerformer<RegisterBricksEventData> {
    private var registrar = FloxBrickTracker()
    private var scope = FloxCoroutineScope(Dispatchers.Main)
    override fun perform(flox: Flox, event: FloxEvent<RegisterBricksEventData>, callback: PerformerCallback?) {
        // If the list is not found, we will not do anything
        val bricks = event.data?.bricks ?: return
        
        flox.setRootBricks(bricks)
        callback?.onComplete()

        // Each call uses a fresh scope and stores it in scope. The coroutine cancels that scope
        // once tracking ends.
        val trackingScope = FloxCoroutineScope(Dispatchers.Main)
        scope = trackingScope
        trackingScope.launch {
            registrar.trackBricks(flox.moduleName, bricks, flox.currentContext)
            trackingScope.cancel()
        }
    }

    companion object
}
