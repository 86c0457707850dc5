/*
 * Builds a flox event that will run the given lambda. The lambda is wrapped as
 * ProgrammaticEventData, and the event is keyed with the registration key of
 * ProgrammaticEventPerformer.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import com.quanerex.android.addresses.core.framework.flox.events.data.ProgrammaticEventData
import com.quanerex.android.addresses.core.framework.flox.events.data.toProgrammaticEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import registration.performerType

fun create(action: () -> Unit): FloxEvent<ProgrammaticEventData> =
    FloxEvent.FloxEventBuilder<ProgrammaticEventData>()
        .withData(action.toProgrammaticEventData())
        .build(ProgrammaticEventPerformer::class.performerType.key)
