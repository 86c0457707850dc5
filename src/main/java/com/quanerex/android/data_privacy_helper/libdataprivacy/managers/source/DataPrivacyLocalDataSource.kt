/*
 * Wraps the local-storage repository for the geolocation entry, turning an unresolved store or an
 * empty result into null or false instead of an error.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.managers.source

import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData
import app.localstorage.LocalStorageFacade
import app.storage.StorableRepository
import storageresult.orNull

class DataPrivacyLocalDataSource {

    /**
     * A getter rather than a field, so every call resolves again through LocalStorageFacade; a
     * failed resolve gives null.
     */
    private val store: StorableRepository<GeolocationData>?
        get() {
            val result = LocalStorageFacade.resolveData<GeolocationData>(
                id = DataPrivacyCacheSource.geolocationKey,
                team = DataPrivacyCacheSource.storageName
            )
            return result.orNull()
        }

    fun isEmpty(): Boolean {
        // Emptiness is judged by runTransaction's result, and an unresolved store also counts as
        // empty.
        val item = store?.runTransaction()?.orNull()
        return item == null
    }

    fun getGeolocation(): GeolocationData? {
        return store?.get()?.orNull()
    }

    suspend fun getAsync(): GeolocationData? {
        val storage = store ?: return null
        return storage.loadSuspend()?.orNull()
    }

    suspend fun clear() {
        store?.clearSuspend()
    }

    fun saveGeolocation(body: GeolocationData): Boolean {
        // True only when the store resolved and storeAsync returned a non-null result.
        return store?.storeAsync(body)?.orNull() != null
    }
}
