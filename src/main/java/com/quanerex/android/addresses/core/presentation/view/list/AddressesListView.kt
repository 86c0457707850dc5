package com.quanerex.android.addresses.core.presentation.view.list

import com.quanerex.android.addresses.core.framework.flox.events.data.StartFormFlowEventData
import com.quanerex.android.addresses.core.model.AddressModel
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView

/**
 * A screen that runs the addresses list flow; the flow's event bus delivers its [Event]s here.
 */
interface AddressesListView : AddressesFloxView {

    fun onEvent(event: Event)

    sealed class Event {
        data class Loaded(val addressesCount: Int) : Event()
        data class AddressSelected(val address: AddressModel?) : Event()
        data class FormFlowStartRequested(val data: StartFormFlowEventData) : Event()
    }
}
