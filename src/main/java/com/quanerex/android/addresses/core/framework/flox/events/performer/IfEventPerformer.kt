/*
 * Handles the "if" event. It evaluates the event's condition against the running flox and sends
 * either its true or its false event list. When the condition evaluates to null, no branch is
 * sent, but the callback still completes.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.events.data.IfEventData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import flox.extensions.sendEvents

@PerformerRegistration(
    key = "if",
    dataType = IfEventData::class
)
class IfEventPerformer : EventPerformer<IfEventData> {
    override fun perform(
        flox: Flox,
        event: FloxEvent<IfEventData>,
        callback: PerformerCallback?
    ) {
        val eventData = event.data
            ?: throw IllegalArgumentException("The if event performer require the data to be not null.")
        eventData.condition
            .evaluate(flox)?.let { result ->
                val events = if (result) eventData.trueEvents else eventData.falseEvents
                events?.let { it.sendEvents(flox) }
            }
        callback?.onComplete()
    }
}
