/*
 * Announces new content to render. It clears focus from the focused view of the current activity,
 * then posts AddressesFloxView.Event.OnNewContentArrived with the flox id and the brick id. Events
 * built by RegisterAndRenderContentPerformer are keyed for this performer.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import androidx.appcompat.app.AppCompatActivity
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.RenderEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

@PerformerRegistration(
    key = "render_content",
    dataType = RenderEventData::class
)
class RenderContentPerformer : EventPerformer<RenderEventData> {
    override fun perform(
        flox: Flox,
        event: FloxEvent<RenderEventData>,
        callback: PerformerCallback?
    ) {
        val eventData = event.data
            ?: throw IllegalArgumentException("The render content event performer require the data to be not null.")
        (flox.currentContext as? AppCompatActivity)?.currentFocus?.clearFocus()
        // The line above clears focus only when the context is an AppCompatActivity that has a
        // focused view. The post is skipped only when the flox has no event bus.
        flox.eventBus?.post(
            AddressesFloxView.Event.OnNewContentArrived(
                floxId = flox.id,
                brickId = eventData.brickId
            )
        )
        callback?.onComplete()
    }
}
