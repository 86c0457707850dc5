/*
 * Prepares the data privacy flow when configured, gated by a remote feature flag that defaults to
 * off. With the flag on, it initializes DataPrivacyFlags, subscribes to the geolocations event so
 * each event refreshes the cached geolocation preference, and refreshes it once; with the flag
 * off, it clears that cache.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.configurer

import android.content.Context
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.DataPreferencesGeoLocationsManager
import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.DataPreferencesGeoLocationsManagerProvider
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import app.events2.EventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.privacy.DataPrivacyFlags

/**
 * Data Privacy Configurer that initializes data that is part of the flow.
 */
class DataPrivacyConfigurer : Configurable {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val geoLocationsManager: DataPreferencesGeoLocationsManager =
        DataPreferencesGeoLocationsManagerProvider().getGeoLocationsManager()

    override fun configure(context: Context) {

        if (isEnabled(context)) {

            DataPrivacyFlags.init(context)

            // The event key has the same value as GEOLOCATIONS_EVENT_KEY.
            EventBus.register("data_privacy_geolocations") {
                updateGeolocationCache()
            }

            // This refresh does not wait for an event, so the cache is filled as soon as configure
            // runs.
            updateGeolocationCache()
        } else {
            geoLocationsManager.clearGeolocationCache()
        }
    }

    private fun isEnabled(context: Context) = FeatureFlagChecker.isFeatureEnabled(
        context,
        "is_data_privacy_configurer_enabled",
        false
    )

    private fun updateGeolocationCache() {
        // Each call creates a new scope on the IO dispatcher and returns at once, so the fetch
        // runs in the background.
        CoroutineScope(ioDispatcher).launch {
            geoLocationsManager.getGeolocationPreferenceFromExternalSource()
        }
    }

    companion object {
        const val GEOLOCATIONS_EVENT_KEY = "data_privacy_geolocations"
    }
}
