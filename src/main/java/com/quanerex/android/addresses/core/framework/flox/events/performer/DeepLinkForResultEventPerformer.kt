/*
 * Handles "deep_link_for_result" events by starting DeepLinkForResultActivity with the current
 * context, the flox id and the event data. The performer does not wait for that activity's result:
 * the callback completes as soon as the start call returns.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.events.data.DeepLinkForResultEventData
import com.quanerex.android.addresses.core.presentation.view.DeepLinkForResultActivity
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

/**
 * An event performer which opens a deepLink and waits the response.*/

@PerformerRegistration(
    dataType = DeepLinkForResultEventData::class,
    key = "deep_link_for_result",
)
class DeepLinkForResultEventPerformer : EventPerformer<DeepLinkForResultEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<DeepLinkForResultEventData>,
        callback: PerformerCallback?,
    ) {
        // Missing data is an error here and throws, so the activity never starts and the callback
        // is not called.
        val data = event.data ?: throw IllegalArgumentException("The request focus event performers require the data to be not null.")
        DeepLinkForResultActivity.start(flox.currentContext, flox.id, data)
        callback?.onComplete()
    }
}
