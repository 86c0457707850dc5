/*
 * Handles "register_and_show_andes_modal" by building the follow-up event that shows the
 * registered brick as a modal. The ShowModalEventData carries the brick's id and the title from
 * the registration data. The tracking is copied over, and the event is keyed for
 * ShowAndesModalPerformer.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import registration.performerType
import com.quanerex.android.flox.engine.event_data_models.RegisterAndShowModalData
import com.quanerex.android.flox.engine.event_data_models.ShowModalEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.RegisterAndShowPerformer
import com.quanerex.android.flox.engine.tracking.FloxTracking

@PerformerRegistration(
    key = "register_and_show_andes_modal",
    dataType = RegisterAndShowModalData::class
)
class RegisterAndShowModalPerformer : RegisterAndShowPerformer<RegisterAndShowModalData>() {
    override fun buildEvent(
        data: RegisterAndShowModalData,
        tracking: FloxTracking?
    ): FloxEvent<*> {
        // events holds a single ShowModalEventData object, not a list.
        val events = ShowModalEventData.Builder()
            .setBrickId(data.brick.id)
            .setTitle(data.title)
            .build()
        return FloxEvent.FloxEventBuilder<ShowModalEventData>()
            .withData(events)
            .withTracking(tracking)
            .build(ShowAndesModalPerformer::class.performerType.key)
    }
}
