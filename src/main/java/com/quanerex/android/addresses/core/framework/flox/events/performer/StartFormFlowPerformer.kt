/*
 * Handles the "start_form_flow" event by wrapping its data in an AddressesListView
 * FormFlowStartRequested event, posting that on the flox event bus, and then completing the
 * callback.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.events.data.StartFormFlowEventData
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.presentation.view.list.AddressesListView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

@PerformerRegistration(
    dataType = StartFormFlowEventData::class,
    key = "start_form_flow",
)
internal class StartFormFlowPerformer : EventPerformer<StartFormFlowEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<StartFormFlowEventData>,
        callback: PerformerCallback?,
    ) {
        // Missing data throws IllegalArgumentException, so nothing is posted and the callback is
        // not completed.
        requireNotNull(event.data) {
            "The start form flow performer require the data to be not null."
        }.run {
            // Each run passes its result on: the data becomes the list-view event, which the next
            // step posts.
            AddressesListView.Event.FormFlowStartRequested(this)
        }.run {
            // If the event bus is null the post is skipped silently, yet the callback below still
            // completes.
            flox.eventBus?.post(this)
        }.also {
            callback?.onComplete()
        }
    }
}
