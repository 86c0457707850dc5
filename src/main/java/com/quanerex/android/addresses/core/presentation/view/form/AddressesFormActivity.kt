package com.quanerex.android.addresses.core.presentation.view.form

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.addresses.AddressesFloxConfigParser
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.flows.AddressesFormFlow
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxActivity
import com.quanerex.android.flox.engine.Flox
import java.io.Serializable

/**
 * The address form screen. It runs the form flow with the configuration of its intent (the
 * ADDRESSES_FORM_FLOW_CONFIG_EXTRA extra, else its link's query), and when the flow finishes it
 * opens the link's success deep link or returns the address to its caller.
 */
class AddressesFormActivity : AddressesFloxActivity() {

    override fun createInitialFlox(savedInstanceState: Bundle?): Flox {
        val configuration = requireNotNull(AddressesFloxConfigParser(intent).getConfiguration(this)) {
            "The addresses form needs an app and a country."
        }
        val tracking = intent.extras?.getSerializable("ADDRESSES_FORM_FLOW_TRACKING_EXTRA") as? AddressesFloxFlow.Tracking
        val customization = intent.extras?.getSerializable("FIRST_LOADING_CUSTOMIZATION_EXTRA") as? FirstLoadingCustomization
        return AddressesFormFlow.startFlow(this, this, configuration, tracking, customization)
    }

    override fun restoreFlox(savedInstanceState: Bundle?): Flox =
        AddressesFormFlow.onRestoreInstanceState(this, this, requireNotNull(savedInstanceState))
            ?: createInitialFlox(savedInstanceState)

    override fun saveFlox(savedInstanceState: Bundle, flox: Flox?) = AddressesFormFlow.saveFloxState(savedInstanceState, flox)

    override fun onFlowFinished(response: AddressesFloxFlow.Response) {
        if (!handleDeepLink(successDeepLinkKey, safeSuccessDeepLinkKey, response)) {
            setResult(Activity.RESULT_OK, Intent().putExtra(RESPONSE_EXTRA, response))
        }
        close()
    }

    /** Colours of the screen while the first step loads. */
    data class FirstLoadingCustomization(
        val statusBarColor: Int? = null,
        val backgroundColor: Int? = null,
        val spinnerPrimaryColor: Int? = null,
        val spinnerSecondaryColor: Int? = null
    ) : Serializable

    companion object {
        const val RESPONSE_EXTRA = "ADDRESSES_FORM_FLOW_RESPONSE_EXTRA"
    }
}
