/*
 * Wraps the geo-location manager's suspend calls in runBlocking so that callers outside coroutines
 * can read and save geo-location preferences. Each call fetches the manager from the injected
 * provider again, then blocks the calling thread until the manager returns.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.handlers

import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.DataPreferencesGeoLocationsManagerProvider
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeoLocations
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GetGeoLocationsPreferencesResponse
import kotlinx.coroutines.runBlocking

class DataPreferencesGeoLocationsHandler(
    private val dataPreferencesGeoLocationsManagerFactory: DataPreferencesGeoLocationsManagerProvider = DataPreferencesGeoLocationsManagerProvider()
){
    /**
     * runBlocking holds the current thread for the whole fetch, so calling this on a thread that
     * must stay responsive stalls it.
     */
    fun getGeoLocationsPreferences(): GetGeoLocationsPreferencesResponse {
        return runBlocking {
            dataPreferencesGeoLocationsManagerFactory.getGeoLocationsManager().getGeoLocationsPreferences()
        }
    }

    fun saveGeoLocationsPreferences(geoLocations: GeoLocations): Boolean? {
        return runBlocking {
            dataPreferencesGeoLocationsManagerFactory.getGeoLocationsManager().saveGeoLocationsPreferences(
                geolocations = geoLocations
            )
        }
    }
}
