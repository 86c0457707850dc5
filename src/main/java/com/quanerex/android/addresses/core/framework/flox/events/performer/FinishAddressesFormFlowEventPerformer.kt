/*
 * Ends the addresses form flow by posting a FormFlowFinished event on the flox's event bus. The
 * event carries the initial brick id and a flow response built from the flox's addresses
 * configuration, the mapped address and the extras.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import com.quanerex.android.addresses.core.framework.flox.core.addressesConfiguration
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.framework.flox.events.data.FinishAddressesFormFlowEventData
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import address.mapping.toAddressModel

/**
 * An event performer which posts on the event bus that the addresses form flow has finished.
 */
@PerformerRegistration(
    dataType = FinishAddressesFormFlowEventData::class,
    key = "finish_addresses_form_flow",
)
class FinishAddressesFormFlowEventPerformer : EventPerformer<FinishAddressesFormFlowEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<FinishAddressesFormFlowEventData>,
        callback: PerformerCallback?,
    ) {

        // Without an addresses configuration the performer returns at once: nothing is posted and
        // the callback is not called.
        val configuration = flox.addressesConfiguration ?: return
        val data = event.data
            ?: throw IllegalArgumentException("The finish addresseses form flow performer require the data to be not null.")

        // A null extras map becomes an empty map. If there is no event bus, the event is built but
        // not posted, and the callback still completes.
        AddressesFormView.Event.FormFlowFinished(
            initialBrickId = data.initialBrickId,
            value = AddressesFloxFlow.Response(
                configuration = configuration,
                address = data.address.toAddressModel(),
                extras = data.extras ?: emptyMap(),
            ),
        ).also { flox.eventBus?.post(it) }

        callback?.onComplete()
    }
}
