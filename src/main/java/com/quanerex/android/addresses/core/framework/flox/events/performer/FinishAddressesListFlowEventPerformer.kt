/*
 * Ends the addresses list flow by posting a ListFlowFinished event on the flox's event bus. The
 * event data comes in two kinds: one finished from the form, one finished from the list. Each kind
 * gives an AddressModel, which goes into a flow response together with the flox's addresses
 * configuration and the extras.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import address.mapping.toAddressModel
import com.quanerex.android.addresses.core.framework.flox.core.addressesConfiguration
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.framework.flox.events.data.FinishAddressesListFlowEventData
import com.quanerex.android.addresses.core.framework.flox.events.data.FinishedAddressesListFlowFromFormEventData
import com.quanerex.android.addresses.core.framework.flox.events.data.FinishedAddressesListFlowFromListEventData
import com.quanerex.android.addresses.core.model.AddressModel
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.view.list.AddressesListActivity
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

/**
 * An EventPerformer which posts on the event bus that an address has been selected and the
 * addresses list flow should be finished.
 */
@PerformerRegistration(
    dataType = FinishAddressesListFlowEventData::class,
    key = "finish_addresses_list_flow",
)
internal class FinishAddressesListFlowEventPerformer : EventPerformer<FinishAddressesListFlowEventData<*>> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<FinishAddressesListFlowEventData<*>>,
        callback: PerformerCallback?,
    ) {
        // A missing configuration ends the call silently, with no event and no callback; missing
        // data throws instead.
        val configuration = flox.addressesConfiguration ?: return
        val data = event.data
            ?: throw IllegalArgumentException("The finish addresses list flow performer require the data to be not null.")
        // This is a when expression with no else branch, so the compiler requires it to cover
        // every subtype of the event data. Any new subtype needs its own branch. The form variant
        // already holds an AddressModel, while the list variant's address is mapped.
        val address: AddressModel = when (data) {
            is FinishedAddressesListFlowFromFormEventData -> data.address
            is FinishedAddressesListFlowFromListEventData -> data.address.toAddressModel()
        }
        // Null extras become an empty map. Posting is skipped if there is no event bus.
        AddressesListActivity.Event.ListFlowFinished(
            flowResponse = AddressesFloxFlow.Response(
                configuration = configuration,
                address = address,
                extras = data.extras ?: emptyMap(),
            )
        ).also { flox.eventBus?.post(it) }

        callback?.onComplete()
    }
}
