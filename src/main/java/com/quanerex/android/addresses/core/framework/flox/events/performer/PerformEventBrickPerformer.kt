/*
 * Replays the events stored in another brick. It looks up the brick named by the event's brickId
 * and, when that brick holds EventBrickData, sends that brick's events on the same flox.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.bricks.data.EventBrickData
import com.quanerex.android.addresses.core.framework.flox.events.data.PerformEventBrickData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.sendEvents

@PerformerRegistration(
    key = "perform_brick_event",
    dataType = PerformEventBrickData::class
)
class PerformEventBrickPerformer : EventPerformer<PerformEventBrickData> {
    override fun perform(
        flox: Flox,
        event: FloxEvent<PerformEventBrickData>,
        callback: PerformerCallback?
    ) {
        val eventData = event.data
            ?: throw IllegalArgumentException("The perform brick event performers require the data to be not null.")
        // A missing brick, a brick with another data type, or null events all lead to nothing
        // being sent. The callback completes either way.
        val floxBrick = flox.getBrick(eventData.brickId)
        (floxBrick?.data as? EventBrickData)?.events?.also { it.sendEvents(flox) }
        callback?.onComplete()
    }
}
