/*
 * Handles the "addresses_track" event by sending the tracks in its FloxTracking data through the
 * Flox instance, then signals completion.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import com.quanerex.android.flox.engine.tracking.FloxTracking
import flox.extensions.sendTracks

@PerformerRegistration(
    dataType = FloxTracking::class,
    key = "addresses_track",
)
internal class AddressesTrackPerformer : EventPerformer<FloxTracking> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<FloxTracking>,
        callback: PerformerCallback?,
    ) {
        event.data?.tracks?.let {
            it.sendTracks(flox)
        }
        // Completion is reported even when the data or its track list is null, so the event chain
        // continues with nothing sent.
        callback?.onComplete()
    }
}
