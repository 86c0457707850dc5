/*
 * Starts the address list flow by calling AddressesFloxFlow.init with the list start path and the
 * configuration unchanged. Unlike the form flow, it adds no X-Start-New header and leaves the
 * extras as they are. It adds address_id, zip_code and city query parameters only for the fields
 * that are set, and passes an optional error listener through. Saving and restoring state go
 * through AddressesFloxFlow.
 */
package com.quanerex.android.addresses.core.presentation.flows

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.quanerex.android.addresses.core.framework.flox.mapper.events.data.toFloxRequestParameterList
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.flox.engine.Flox

object AddressesListFlow {

    @JvmStatic
    fun startFlow(
        activity: AppCompatActivity,
        view: AddressesFloxView,
        configuration: AddressesFloxFlow.Configuration,
        tracking: AddressesFloxFlow.Tracking?,
        onErrorListener: AddressesFloxFlow.OnErrorListener?
    ): Flox {
        // A null field is left out, so a configuration with only zipCode "1000" sends just
        // zip_code=1000.
        val parameters = listOfNotNull(
            configuration.addressId?.let { "address_id" to it.toString() },
            configuration.zipCode?.let { "zip_code" to it },
            configuration.city?.let { "city" to it },
        ).toFloxRequestParameterList()

        return AddressesFloxFlow.init(
            startPath = "/addresses/middle_end/mobile/list/start",
            activity = activity,
            view = view,
            configuration = configuration,
            tracking = tracking,
            extraQueryParams = parameters,
            onErrorListener = onErrorListener
        )
    }

    /**
     * The lambda given to restoreFlox starts the list flow again with a null error listener.
     */
    @JvmStatic
    fun <T> onRestoreInstanceState(activity: AppCompatActivity, addressesFormView: T, savedInstanceState: Bundle): Flox?
        where T : LifecycleOwner, T : AddressesFormView = AddressesFloxFlow.restoreFlox(
        activity,
        addressesFormView,
        savedInstanceState,
        { appCompatActivity, view, config, tracking -> startFlow(appCompatActivity, view, config, tracking, null) }
    )

    @JvmStatic
    fun saveFloxState(outState: Bundle, flox: Flox?) {
        AddressesFloxFlow.saveFlox(outState, flox)
    }
}
