/*
 * Runs a piece of Kotlin code carried inside a flox event, so app code can place its own step
 * within a flox event sequence.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.events.data.ProgrammaticEventData
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

@PerformerRegistration(
    key = "programmatic_event",
    dataType = ProgrammaticEventData::class
)
class ProgrammaticEventPerformer : EventPerformer<ProgrammaticEventData> {
    override fun perform(
        flox: Flox,
        event: FloxEvent<ProgrammaticEventData>,
        callback: PerformerCallback?
    ) {
        // Null data is tolerated here: nothing runs and the callback still completes. The runnable
        // runs synchronously, before completion is reported.
        event.data?.runnable?.run()
        callback?.onComplete()
    }
}
