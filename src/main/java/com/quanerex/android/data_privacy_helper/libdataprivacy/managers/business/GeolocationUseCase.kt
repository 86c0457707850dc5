/*
 * Serves geolocation from two layers, an in-memory store read first and a persistent repository
 * behind it; save and clear update both layers, memory first.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.managers.business

import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData
import app.privacy2.GeolocationRepository
import app.privacy2.GeolocationStore

internal class GeolocationUseCase(
    private val geolocationLocalStorageRepository: GeolocationRepository = GeolocationRepository(),
    private val geolocationMemoryRepository: GeolocationStore = GeolocationStore.getInstance()
) {
    suspend fun get(): GeolocationData? {
        // On a memory miss, a persisted value is copied into memory so later reads skip storage;
        // null means neither layer holds data.
        return geolocationMemoryRepository.getGeolocation()
            ?: geolocationLocalStorageRepository.getGeolocation()?.also { data ->
                geolocationMemoryRepository.setGeolocation(data)
            }
    }

    fun save(data: GeolocationData) {
        geolocationMemoryRepository.setGeolocation(data)
        geolocationLocalStorageRepository.saveGeolocation(data)
    }

    fun clear() {
        geolocationMemoryRepository.clear()
        geolocationLocalStorageRepository.clear()
    }
}
