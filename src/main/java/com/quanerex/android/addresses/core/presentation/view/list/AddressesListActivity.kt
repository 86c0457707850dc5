/*
 * Hosts the addresses list flow. When that flow asks for a form, it starts the form screen for a
 * result, with a configuration built from the list's configuration and the request. The pending
 * request is kept in formRequest between the launch and onActivityResult, so the form's result
 * goes back to the object that asked for it. When the list flow finishes, the response leaves by
 * the success deep link if handleDeepLink takes it, else as this screen's result under the form
 * screen's response extra, and the screen closes.
 */
package com.quanerex.android.addresses.core.presentation.view.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.addresses.AddressesFloxConfigParser
import com.quanerex.android.addresses.core.framework.flox.core.addressesConfiguration
import com.quanerex.android.addresses.core.framework.flox.events.data.StartFormFlowEventData
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.flows.AddressesListFlow
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxActivity
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormActivity
import com.quanerex.android.flox.engine.Flox

/**
 * The addresses list screen. It runs the list flow; the address picked in the list, or the one a
 * form started from the list saves, finishes it with the success deep link or as its result.
 */
internal class AddressesListActivity : AddressesFloxActivity(), AddressesListView {

    /**
     * The form request waiting for its result. It is set just before the form starts and cleared
     * once the result has been passed on, so a result with no pending request reaches nothing.
     */
    private var formRequest: StartFormFlowEventData? = null

    override fun createInitialFlox(savedInstanceState: Bundle?): Flox {
        val configuration = requireNotNull(AddressesFloxConfigParser(intent).getConfiguration(this)) {
            "The addresses list needs an app and a country."
        }
        val tracking = intent.extras?.getSerializable("ADDRESSES_FORM_FLOW_TRACKING_EXTRA") as? AddressesFloxFlow.Tracking
        return AddressesListFlow.startFlow(this, this, configuration, tracking, null)
    }

    /**
     * Falls back to a fresh flow when the saved state yields none. A null bundle throws here.
     */
    override fun restoreFlox(savedInstanceState: Bundle?): Flox =
        AddressesListFlow.onRestoreInstanceState(this, this, requireNotNull(savedInstanceState))
            ?: createInitialFlox(savedInstanceState)

    override fun saveFlox(savedInstanceState: Bundle, flox: Flox?) = AddressesListFlow.saveFloxState(savedInstanceState, flox)

    /**
     * Only a form request needs action on this screen; selection and loading events are ignored.
     */
    override fun onEvent(event: AddressesListView.Event) {
        when (event) {
            is AddressesListView.Event.FormFlowStartRequested -> startForm(event.data)
            is AddressesListView.Event.AddressSelected, is AddressesListView.Event.Loaded -> Unit
        }
    }

    fun onEvent(event: Event) {
        when (event) {
            is Event.ListFlowFinished -> finishWith(event.flowResponse)
        }
    }

    private fun startForm(data: StartFormFlowEventData) {
        // Without a running flow or its configuration, nothing starts and formRequest stays as it
        // was. The copy takes the request's address id (null when it isn't a number, e.g. "abc"),
        // zip code and city, and adds its extras over the list's, so a key present in both takes
        // the request's value.
        val configuration = flox?.addressesConfiguration ?: return
        formRequest = data
        val formConfiguration = configuration.copy(
            addressId = data.addressId?.toLongOrNull(),
            zipCode = data.zipCode,
            city = data.city,
            extras = configuration.extras + data.extras.orEmpty()
        )
        startActivityForResult(
            Intent(this, AddressesFormActivity::class.java).putExtra("ADDRESSES_FORM_FLOW_CONFIG_EXTRA", formConfiguration),
            FORM_REQUEST_CODE
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FORM_REQUEST_CODE) {
            // If the flow is gone, the pending request is kept and not cleared.
            val flox = flox ?: return
            // Cleared after use, so a later result can't reach a request that has already been
            // answered.
            formRequest?.onActivityResult(flox, resultCode, data)
            formRequest = null
        }
    }

    private fun finishWith(response: AddressesFloxFlow.Response) {
        if (!handleDeepLink(successDeepLinkKey, safeSuccessDeepLinkKey, response)) {
            setResult(Activity.RESULT_OK, Intent().putExtra(AddressesFormActivity.RESPONSE_EXTRA, response))
        }
        close()
    }

    sealed class Event {
        data class ListFlowFinished(val flowResponse: AddressesFloxFlow.Response) : Event()
    }

    companion object {
        private const val FORM_REQUEST_CODE = 9002
    }
}
