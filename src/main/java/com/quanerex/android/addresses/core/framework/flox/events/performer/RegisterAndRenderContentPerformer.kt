/*
 * Handles "register_and_render_content" by supplying RegisterAndShowPerformer with the follow-up
 * event that renders the registered brick. That event carries a RenderEventData holding the
 * brick's id, keeps the given tracking, and is keyed for RenderContentPerformer.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import registration.performerType
import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderData
import com.quanerex.android.flox.engine.event_data_models.RenderEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.RegisterAndShowPerformer
import com.quanerex.android.flox.engine.tracking.FloxTracking

@PerformerRegistration(
    key = "register_and_render_content",
    dataType = RegisterAndRenderData::class
)
class RegisterAndRenderContentPerformer : RegisterAndShowPerformer<RegisterAndRenderData>() {
    /**
     * Declared public so that RegisterAndRenderListPerformer can call it on its contentPerformer
     * instance.
     */
    public override fun buildEvent(
        registerAndRenderData: RegisterAndRenderData,
        tracking: FloxTracking?
    ): FloxEvent<*> =
        FloxEvent.FloxEventBuilder<RenderEventData>()
            .withData(RenderEventData().apply { brickId = registerAndRenderData.brick.id })
            .withTracking(tracking)
            .build(RenderContentPerformer::class.performerType.key)
}
