/*
 * Handles "register_and_render_list" by reusing the content performer for registration and
 * rendering, then reporting how many addresses were loaded. perform rewraps the incoming event
 * under the content performer's key, keeping its id, tracking and data. After the inner perform
 * returns, it posts AddressesListView.Event.Loaded on the flox event bus.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import registration.performerType
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.framework.flox.events.data.RegisterAndRenderListData
import com.quanerex.android.addresses.core.presentation.view.list.AddressesListView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.PerformerCallback
import com.quanerex.android.flox.engine.performers.RegisterAndShowPerformer
import com.quanerex.android.flox.engine.tracking.FloxTracking

@PerformerRegistration(
    key = "register_and_render_list",
    dataType = RegisterAndRenderListData::class
)
class RegisterAndRenderListPerformer : RegisterAndShowPerformer<RegisterAndRenderListData>() {

    /**
     * Held as a field so that perform and buildEvent both go through the same content performer.
     */
    private val contentPerformer = RegisterAndRenderContentPerformer()

    override fun perform(
        flox: Flox,
        event: FloxEvent<RegisterAndRenderListData>,
        callback: PerformerCallback?
    ) {
        // The incoming callback is handed to the inner perform and is then completed again at the
        // end of this method.
        contentPerformer.perform(
            flox,
            FloxEvent.FloxEventBuilder<RegisterAndRenderData>()
                .withId(event.id)
                .withTracking(event.tracking)
                .withData(event.data)
                .build(RegisterAndRenderContentPerformer::class.performerType.key),
            callback
        )
        // When the event data is null, the posted count falls back to 0. When the flox has no
        // event bus, nothing is posted.
        flox.eventBus?.post(
            AddressesListView.Event.Loaded(
                event.data?.addressesCount ?: 0
            )
        )
        callback?.onComplete()
    }

    /**
     * Delegates so that the render event built here matches the one produced through
     * contentPerformer.
     */
    public override fun buildEvent(
        registerAndShowData: RegisterAndRenderListData,
        tracking: FloxTracking?
    ): FloxEvent<*> {
        return contentPerformer.buildEvent(registerAndShowData, tracking)
    }
}
