/*
 * Turns an "on_selected_address" event into an AddressesListView.Event.AddressSelected and posts
 * it on the flox event bus, so the address list is told which address was picked. The AddressData
 * is mapped to an address model first.
 */
package com.quanerex.android.addresses.core.framework.flox.events.performer

import registration.PerformerRegistration
import address.mapping.toAddressModel
import com.quanerex.android.addresses.core.framework.flox.events.data.AddressData
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.framework.flox.events.data.OnSelectedAddressEventData
import com.quanerex.android.addresses.core.presentation.view.list.AddressesListView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback

@PerformerRegistration(
    key = "on_selected_address",
    dataType = OnSelectedAddressEventData::class
)
class OnSelectedAddressPerformer : EventPerformer<OnSelectedAddressEventData> {

    override fun perform(
        flox: Flox,
        event: FloxEvent<OnSelectedAddressEventData>,
        callback: PerformerCallback?
    ) {
        val eventData = event.data
            ?: throw IllegalArgumentException("The on selected address performer require the data to be not null.")
        // The second let is not null-safe. A missing address therefore still posts
        // AddressSelected, carrying null, rather than skipping the post.
        eventData.address
            ?.let(AddressData::toAddressModel)
            .let(AddressesListView.Event::AddressSelected)
            .also {
                // If the flox has no event bus, nothing is posted, but the callback still
                // completes.
                flox.eventBus?.post(it)
            }
        callback?.onComplete()
    }
}
