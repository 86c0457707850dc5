/*
 * Runs the geolocation consent step of the data privacy flow. hasGlobalPermission shows the
 * loading overlay, fetches the app's geolocation preferences off the main thread and reduces them
 * to one flag. invoke shows a modal built from the same handler, IO dispatcher and overlay.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.flow

import androidx.fragment.app.FragmentActivity
import com.quanerex.android.data_privacy_helper.libdataprivacy.handlers.GeoLocationsHandlerImpl
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GetGeoLocationsPreferencesResponse
import com.quanerex.android.data_privacy_helper.libdataprivacy.ui.DataPrivacyModalFactory
import com.quanerex.android.data_privacy_helper.libdataprivacy.ui.LoadingOverlay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.privacy.DataPrivacyFlags

class GeolocationFlow(
    private val loadingScreen: LoadingOverlay
) {
    private val geoLocationsHandler: GeoLocationsHandlerImpl = GeoLocationsHandlerImpl()
    private val modalFactory: DataPrivacyModalFactory = DataPrivacyModalFactory()
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val flowHelper = DataPrivacyFlags()

    suspend fun hasGlobalPermission(appName: String): Boolean {
        loadingScreen.show()

        // Only the fetch runs on the IO dispatcher, while the overlay calls stay on the caller's
        // context.
        val geoLocationsResponse = withContext(dispatcher) {
            geoLocationsHandler.getGeoLocationsPreferences(appName)
        }

        loadingScreen.showDelayed()

        return hasPermission(geoLocationsResponse)
    }

    /**
     * The result is true only when glgeneral is exactly true, so a null response, null
     * geolocations or a glgeneral of false all give false.
     */
    fun hasPermission(geoLocationsResponse: GetGeoLocationsPreferencesResponse?) =
        geoLocationsResponse?.geolocations?.glgeneral == true

    operator fun invoke(
        context: FragmentActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        onFail: () -> Unit
    ) {
        // The three callbacks go straight to the modal, and this class never calls them itself.
        modalFactory.createGeolocationModal(
            handler = geoLocationsHandler,
            ioDispatcher = dispatcher,
            loadingScreen = loadingScreen,
            context = context,
            onSuccess = onSuccess,
            onCancel = onCancel,
            onFail = onFail
        ).show(context)
    }

    fun isEnabled() = flowHelper.isGeolocationFlowEnabled()
}
