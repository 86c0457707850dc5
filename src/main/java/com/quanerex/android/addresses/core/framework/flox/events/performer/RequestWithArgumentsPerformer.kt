/*
 * Handles the "request_with_arguments" event by converting it into a request event and handing
 * that to a FloxRequestPerformer, which does the work and reports to the same callback.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestWithArgumentsEventData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import address.mapping.toRequestWithArgumentsEvent
import flox.request.FloxRequestPerformer

@PerformerRegistration(
    dataType = RequestWithArgumentsEventData::class,
    key = "request_with_arguments",
)
internal class RequestWithArgumentsPerformer : EventPerformer<RequestWithArgumentsEventData> {

    /**
     * One delegate is created per performer instance and reused for every event it performs.
     */
    private val delegate = FloxRequestPerformer()

    override fun perform(
        flox: Flox,
        event: FloxEvent<RequestWithArgumentsEventData>,
        callback: PerformerCallback?,
    ) {
        // Completion is left entirely to the delegate; this method never calls the callback
        // itself.
        delegate.perform(flox, event.toRequestWithArgumentsEvent(flox), callback)
    }
}
