/*
 * Builds the request that starts the address form flow, either as a standalone request event or by
 * starting a Flox engine through AddressesFloxFlow. Both paths take a Configuration and remove the
 * X-Start-New entry from its extras. They replace any AddressModel extra with its mapped address
 * data and send X-Start-New: true as a header. They add address_id, zip_code and city query
 * parameters only for the fields that are set. Saving and restoring state go through
 * AddressesFloxFlow, with startFlow supplied as the way to start the flow again.
 */
package com.quanerex.android.addresses.core.presentation.flows

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.quanerex.android.addresses.core.framework.flox.mapper.events.data.toFloxRequestParameterList
import com.quanerex.android.addresses.core.model.AddressModel
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormActivity
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import address.mapping.toAddressData

object AddressesFormFlow {

    /**
     * Example: extras {X-Start-New: false, addr: an AddressModel, tag: 1} become {addr: its mapped
     * address data, tag: 1}, and the removed entry's role is taken by the fixed header below.
     */
    private fun AddressesFloxFlow.Configuration.startEvent(): FloxEvent<RequestEventData> {
        val configuration = this.copy(
            extras = extras.mapNotNull { entry ->
                // The start-new flag is dropped; address models are sent in their mapped form
                if (entry.key == "X-Start-New") {
                    null
                } else {
                    if (entry.value is AddressModel) {
                        entry.key to (entry.value as AddressModel).toAddressData()
                    } else {
                        entry.key to entry.value
                    }
                }
            }.toMap()
        )

        val headers = listOf("X-Start-New" to "true").toFloxRequestParameterList()
        // With addressId 42, zipCode "1000" and city null, this yields address_id=42 and
        // zip_code=1000, because a null field adds no parameter.
        val parameters = listOfNotNull(
            addressId?.let { "address_id" to it.toString() },
            zipCode?.let { "zip_code" to it },
            city?.let { "city" to it }
        ).toFloxRequestParameterList()

        return AddressesFloxFlow.createRequestEvent(
            "/addresses/middle_end/mobile/start",
            configuration,
            headers,
            parameters
        )
    }

    /**
     * Internal entry point that returns the start event without starting a Flox engine.
     */
    @JvmStatic
    internal fun createStartEvent(configuration: AddressesFloxFlow.Configuration) =
        configuration.startEvent()

    @JvmStatic
    fun startFlow(
        activity: AppCompatActivity,
        addressesFormView: AddressesFormView,
        configuration: AddressesFloxFlow.Configuration,
        tracking: AddressesFloxFlow.Tracking?,
        firstLoadCustomization: AddressesFormActivity.FirstLoadingCustomization? = null
    ): Flox {
        // Rewrites the extras, header and parameters the same way as startEvent. The parameters
        // below are read from the original configuration, which has the same addressId, zipCode
        // and city because copy replaced only extras.
        val modifiedConfiguration = configuration.copy(
            extras = configuration.extras.mapNotNull { entry ->
                // The start-new flag is dropped; address models are sent in their mapped form
                if (entry.key == "X-Start-New") {
                    null
                } else {
                    if (entry.value is AddressModel) {
                        entry.key to (entry.value as AddressModel).toAddressData()
                    } else {
                        entry.key to entry.value
                    }
                }
            }.toMap()
        )
        val headers = listOf("X-Start-New" to "true").toFloxRequestParameterList()
        val parameters = listOfNotNull(
            configuration.addressId?.let { "address_id" to it.toString() },
            configuration.zipCode?.let { "zip_code" to it },
            configuration.city?.let { "city" to it }
        ).toFloxRequestParameterList()

        // firstLoadCustomization is passed on as loadingCustomization and may be null.
        return AddressesFloxFlow.init(
            startPath = "/addresses/middle_end/mobile/start",
            activity = activity,
            view = addressesFormView,
            configuration = modifiedConfiguration,
            tracking = tracking,
            extraHeaders = headers,
            extraQueryParams = parameters,
            loadingCustomization = firstLoadCustomization
        )
    }

    /**
     * The lambda given to restoreFlox starts the form flow through startFlow without a first-load
     * customization.
     */
    @JvmStatic
    fun <T> onRestoreInstanceState(activity: AppCompatActivity, addressesFormView: T, savedInstanceState: Bundle): Flox?
        where T : LifecycleOwner, T : AddressesFormView = AddressesFloxFlow.restoreFlox(
        activity,
        addressesFormView,
        savedInstanceState,
        { appCompatActivity, view, config, tracking -> startFlow(appCompatActivity, view, config, tracking) }
    )

    /**
     * Delegates to AddressesFloxFlow.saveFlox, and flox may be null.
     */
    @JvmStatic
    fun saveFloxState(outState: Bundle, flox: Flox?) {
        AddressesFloxFlow.saveFlox(outState, flox)
    }
}
