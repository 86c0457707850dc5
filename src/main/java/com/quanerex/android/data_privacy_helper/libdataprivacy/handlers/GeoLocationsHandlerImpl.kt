/*
 * Exposes reads and writes of geo-location preferences as suspend functions that pass straight
 * through to one manager taken from the injected provider. The manager is resolved lazily, so the
 * provider is consulted only on first use and both calls then share that instance.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.handlers

import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.DataPreferencesGeoLocationsManager
import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.DataPreferencesGeoLocationsManagerProvider
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeoLocations
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GetGeoLocationsPreferencesResponse

class GeoLocationsHandlerImpl(
    private val factory: DataPreferencesGeoLocationsManagerProvider = DataPreferencesGeoLocationsManagerProvider()
) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still ask the provider only
     * once.
     */
    private val manager: DataPreferencesGeoLocationsManager by lazy {
        factory.getGeoLocationsManager()
    }

    suspend fun getGeoLocationsPreferences(country: String): GetGeoLocationsPreferencesResponse {
        return manager.getGeoLocationsPreferences(country)
    }

    suspend fun saveGeoLocationsPreferences(geoLocations: GeoLocations): Boolean? {
        return manager.saveGeoLocationsPreferences(
            geolocations = geoLocations
        )
    }
}
