/*
 * Starts, saves and restores an addresses-form flow that runs on the Flox engine. init shows a
 * loading spinner on the view, builds a Flox through createFlox and sends the first request event
 * made by createRequestEvent. That event carries an error event that either defers to an
 * OnErrorListener or shows a default error view whose retry calls init again. saveFlox writes the
 * flow's id, configuration and tracking to a Bundle under fixed keys, and restoreFlox reads the
 * same keys back. restoreFlox then reattaches a cached or saved Flox or, if none is found, pops
 * back to a FloxFragment and restarts through the given start function.
 */
package com.quanerex.android.addresses.core.presentation.flows

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.quanerex.android.addresses.core.core.AddressesAPIEndpoint
import com.quanerex.android.addresses.core.framework.flox.core.attachView
import com.quanerex.android.addresses.core.framework.flox.core.addressesConfiguration
import com.quanerex.android.addresses.core.framework.flox.core.addressesTracking
import com.quanerex.android.addresses.core.framework.flox.core.initWithView
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestEventDataMethod
import com.quanerex.android.addresses.core.framework.flox.events.data.toProgrammaticEventData
import com.quanerex.android.addresses.core.framework.flox.events.performer.ProgrammaticEventPerformer
import com.quanerex.android.addresses.core.framework.flox.mapper.events.data.toFloxRequestParameterList
import com.quanerex.android.addresses.core.model.AddressModel
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView
import com.quanerex.android.addresses.core.presentation.view.core.FloxFragment
import com.quanerex.android.addresses.core.presentation.view.core.register
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormActivity
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.errorhandler.UIErrorHandler
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxCache
import com.quanerex.android.flox.engine.event_data_models.request.FloxRequestParameter
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.flox_models.ScreenOrientation
import com.quanerex.android.ui.widgets.MeliSpinner
import flox.extensions.sendEvent
import java.io.Serializable
import app.ui.isConnectedToNetwork
import registration.performerType
import app.site.SiteIdManager

object AddressesFloxFlow {

    private fun createFlox(
        activity: AppCompatActivity,
        view: AddressesFloxView,
        configuration: Configuration,
        tracking: Tracking?,
    ): Flox {
        // Every Flox built here is locked to portrait and uses the same environment base URL that
        // createRequestEvent uses for its request, so both target one server. initWithView runs
        // last, binding the view together with the configuration and tracking.
        return Flox.FloxBuilder(activity, "ADDRESSES_FORM_MODULE")
            .setScreenOrientation(ScreenOrientation.PORTRAIT)
            .setBaseUrl(AddressesAPIEndpoint.environment.baseUrl)
            .setCrashContext("addresses")
            .register()
            .initWithView(view, configuration, tracking)
    }

    // Walks the reversed fragments while they are FloxFragments and returns the last one reached.
    private tailrec fun findLastFloxFragment(
        addressesFormView: AddressesFormView,
        reversedFragments: List<Fragment>,
        lastFloxFragment: FloxFragment?,
    ): FloxFragment? {
        // Example: for fragments [A, B, C] where only B and C are FloxFragments, the reversed list
        // [C, B, A] visits C, then B, then stops at A and returns B, the oldest of the trailing
        // run of FloxFragments.
        val currentFragment = reversedFragments.getOrNull(0) as? FloxFragment
        // An empty list or a newest fragment that is not a FloxFragment ends the walk at once, and
        // with the initial null argument that returns null.
        if (currentFragment == null) return lastFloxFragment

        return findLastFloxFragment(addressesFormView, reversedFragments.drop(1), currentFragment)
    }

    fun createRequestEvent(
        startPath: String,
        configuration: Configuration,
        extraHeaders: List<FloxRequestParameter> = emptyList(),
        extraQueryParams: List<FloxRequestParameter> = emptyList(),
        errorEvents: List<FloxEvent<*>> = emptyList(),
    ): FloxEvent<RequestEventData> {
        // The three fixed query params come first and the caller's extraQueryParams are appended
        // after them.
        val queryParams = listOf(
                "site" to (SiteIdManager.getInstance().siteId?.name ?: ""),
                "country" to configuration.countryId,
                "application" to configuration.app,
            ).toFloxRequestParameterList() + extraQueryParams

        // Adding a pair to the environment header map yields a new map in which this header
        // replaces any environment header of the same name.
        val headers = AddressesAPIEndpoint.environment.headers + ("X-Addresses-Version" to "7.3.0")

        // The request is a POST against the environment base URL. The configuration's extras
        // become body params, and the caller's extraHeaders are placed ahead of the environment
        // headers in the list.
        val data = RequestEventData.RequestEventDataBuilder()
            .withPath(startPath)
            .withHeaders(extraHeaders + headers.toList().toFloxRequestParameterList())
            .withQueryParams(queryParams)
            .withBodyParams(configuration.extras.toList().toFloxRequestParameterList())
            .withTimeout(5000L)
            .withLoadingMode("custom")
            .withErrorMode("custom")
            .withErrorEvents(errorEvents)
            .withAuthenticationMode("authenticated")
            .build(AddressesAPIEndpoint.environment.baseUrl, RequestEventDataMethod.POST.floxMethod)

        // The event type is "request", wrapping the data above; init sends it with sendEvent.
        return FloxEvent.FloxEventBuilder<RequestEventData>()
            .withData(data)
            .build("request")
    }

    fun init(
        startPath: String,
        activity: AppCompatActivity,
        view: AddressesFloxView,
        configuration: Configuration,
        tracking: Tracking?,
        extraHeaders: List<FloxRequestParameter> = emptyList(),
        extraQueryParams: List<FloxRequestParameter> = emptyList(),
        onErrorListener: OnErrorListener? = null,
        loadingCustomization: AddressesFormActivity.FirstLoadingCustomization? = null,
    ): Flox {
        // We show the loading immediatly
        view.showAddressesLoading(MeliSpinner(activity.baseContext).apply {
            // Each color is applied only when both the customization and that color are non-null;
            // otherwise the spinner keeps its own colors.
            loadingCustomization?.spinnerPrimaryColor?.apply { setPrimaryColor(toInt()) }
            loadingCustomization?.spinnerSecondaryColor?.apply { setSecondaryColor(toInt()) }
        })
        // now we create flox and fire the first event
        val flox = createFlox(activity, view, configuration, tracking)

        // Shared by the error event and the sendEvent completion callback. The error handler sets
        // it, so the callback leaves the error overlay in place instead of clearing it.
        var hasError = false

        createRequestEvent(
            startPath,
            configuration,
            extraHeaders,
            extraQueryParams,
            listOf(
                FloxEvent.FloxEventBuilder<Serializable>()
                    .withData(
                        toProgrammaticEventData {
                            hasError = true
                            val errorCode = if (flox.currentContext.isConnectedToNetwork()) 500 else null
                            // This check passes both when no listener is set and when the listener
                            // returns false, and in either case the default error view is shown.
                            if (onErrorListener?.handleError(errorCode) != true) {
                                val errorLayout = FrameLayout(flox.currentContext)
                                UIErrorHandler.showDefaultErrorView(errorCode, errorLayout) {
                                    // Retry reruns the whole flow with the same arguments, so a
                                    // new Flox is built and the loading spinner appears again.
                                    init(
                                        startPath,
                                        activity,
                                        view,
                                        configuration,
                                        tracking,
                                        extraHeaders,
                                        extraQueryParams,
                                        onErrorListener,
                                        loadingCustomization
                                    )
                                }
                                // Clearing first removes the loading spinner, so only the error
                                // layout stays on top.
                                view.clearOverlays()
                                view.showOverlay(errorLayout)
                            }
                        }
                    )
                    .build(ProgrammaticEventPerformer::class.performerType.key)
            )
        ).sendEvent(flox) {
            // On success this removes the loading overlay shown at the start of init.
            if (!hasError) view.clearOverlays()
        }

        return flox
    }

    @JvmStatic
    fun <T> restoreFlox(
        activity: AppCompatActivity,
        addressesFormView: T,
        savedInstanceState: Bundle,
        start: (AppCompatActivity, AddressesFormView, Configuration, Tracking?) -> Flox,
    ): Flox? where T : LifecycleOwner, T : AddressesFormView {
        // Without a saved flox id or configuration nothing can be restored, so null is returned.
        // Tracking is optional and may stay null.
        val floxId = savedInstanceState.getString("ADDRESSES_FORM_FLOW_FLOX_ID_EXTRA") ?: return null
        val configuration = (savedInstanceState.getSerializable("ADDRESSES_FORM_FLOW_CONFIG_EXTRA") as Configuration?)
            ?: return null
        val tracking = (savedInstanceState.getSerializable("ADDRESSES_FORM_FLOW_TRACKING_EXTRA") as Tracking?)

        // The in-memory FloxCache is checked first, and the Bundle entry keyed by the flox id
        // itself is the fallback.
        val flox: Flox? = FloxCache.getFlox(floxId) ?: (savedInstanceState.getSerializable(floxId) as? Flox)

        return if (flox == null) {
            val view = addressesFormView as AddressesFloxView
            // With no Flox to reattach, the flow rolls back to the oldest of the FloxFragments at
            // the top of the fragment list and restarts from there.
            val lastFloxFragment = findLastFloxFragment(
                addressesFormView,
                view.searchAddressesFragmentManager()?.fragments?.reversed() ?: emptyList(),
                null,
            )

            val tag = lastFloxFragment?.tag
            // A missing fragment or tag leaves no screen to roll back to, so null is returned and
            // start is never called.
            if (tag == null) {
                null
            } else {
                view.popBackStackAddressesFragment(tag)
                start(activity, addressesFormView, configuration, tracking)
            }
        } else {
            // The restored Flox is pointed at the new activity before the view is reattached with
            // the saved configuration and tracking.
            flox.updateContext(activity)
            flox.attachView(addressesFormView as AddressesFloxView, configuration, tracking)
            flox
        }
    }

    @JvmStatic
    fun saveFlox(outState: Bundle, flox: Flox?) {
        // With a null flox, null is written under all three keys, which makes restoreFlox return
        // null at its id lookup. These keys must stay identical to the ones read in restoreFlox.
        outState.putString("ADDRESSES_FORM_FLOW_FLOX_ID_EXTRA", flox?.id)
        outState.putSerializable(
            "ADDRESSES_FORM_FLOW_CONFIG_EXTRA",
            flox?.addressesConfiguration
        )
        outState.putSerializable(
            "ADDRESSES_FORM_FLOW_TRACKING_EXTRA",
            flox?.addressesTracking
        )
    }

    fun interface OnErrorListener : Serializable {
        /**
         * @param errorCode: 500 when there is network connectivity, null otherwise.
         * @return whether the error could be handled or not. If it wasn't, a default error view
         * with a retry action is shown.
         * */
        fun handleError(errorCode: Int?): Boolean
    }

    /**
     * Serializable so that saveFlox can put it in the Bundle. In createRequestEvent, app and
     * countryId become query params and extras become body params.
     */
    @Model
    data class Configuration @JvmOverloads constructor(
        val app: String,
        val countryId: String,
        val zipCode: String? = null,
        val addressId: Long? = null,
        val extras: Map<String, Any?> = emptyMap(),
        val city: String? = null,
    ) : Serializable

    /**
     * Saved next to Configuration by saveFlox and passed back into attachView when restoreFlox
     * reattaches a Flox.
     */
    @Model
    data class Tracking @JvmOverloads constructor(
        val extrasAtViews: TrackingExtras = TrackingExtras(),
        val extrasAtEvents: TrackingExtras = TrackingExtras(),
        val experimentName: String? = null,
    ) : Serializable

    @Model
    data class TrackingExtras(
        val drasavel: Map<String, Any> = emptyMap(),
        val analytics: Map<Int, String> = emptyMap(),
    ) : Serializable

    @Model
    data class Response(
        val configuration: Configuration,
        val address: AddressModel,
        val extras: Map<String, Any>,
    ) : Serializable {
        @Transient
        private var _gson: Gson? = null

    }
}
