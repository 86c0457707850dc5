package com.quanerex.android.addresses.core.presentation.view.form

import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView

/**
 * A screen that runs the addresses form flow; the flow's event bus delivers its [Event]s here.
 */
interface AddressesFormView : AddressesFloxView {

    fun onFlowStarted() {
    }

    fun onFlowFinished(response: AddressesFloxFlow.Response) {
    }

    fun onBackPressed() {
    }

    fun onEvent(event: Event) {
        when (event) {
            is Event.FormFlowFinished -> onFlowFinished(event.value)
        }
    }

    sealed class Event {
        data class FormFlowFinished(val initialBrickId: String?, val value: AddressesFloxFlow.Response) : Event()
    }
}
