/*
 * Reads and writes string values by property name. Each name is mapped to a key through
 * teamCatalog, and a StorableRepository is resolved for it through LocalStorageFacade. getString
 * blocks the caller while loading on the IO dispatcher, and getStringAsync suspends instead. Both
 * return null when storage can't be resolved, the load fails, or the stored value isn't a String.
 * putString starts a store without waiting for it.
 */
package com.quanerex.android.devices_sdk.devices.storage.repository

import app.localstorage.LocalStorageFacade
import app.storage.StorableRepository
import identity.KeyLookup
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import storage.result.LocalStorageResult

internal class LocalStorage(
    private val teamCatalog: KeyLookup
) : KeyValueStore {

    @Throws(InterruptedException::class)
    override fun getString(propertyIdName: String): String? {
        // runBlocking holds the calling thread until the load finishes, which is why
        // InterruptedException is declared.
        return runBlocking(Dispatchers.IO) {
            // The `as? String` turns any non-string stored value into null instead of throwing.
            getStorage(propertyIdName)?.loadSuspend()?.let { result ->
                when (result) {
                    is LocalStorageResult.Failure -> null
                    is LocalStorageResult.Success -> result.value
                }
            } as? String
        }
    }

    override suspend fun getStringAsync(propertyIdName: String): String? {
        return getStorage(propertyIdName)?.loadSuspend()?.let { result ->
            when (result) {
                is LocalStorageResult.Failure -> null
                is LocalStorageResult.Success -> result.value
            }
        } as? String
    }

    /**
     * Resolves the storage for the given propertyID through the team catalog.
     *
     * @return StorableRepository<Serializable>? the corresponding storage, or null if the storage could not be resolved
     */
    fun getStorage(propertyID: String): StorableRepository<Serializable>? {
        // The caller's name is translated to a catalog key before the facade lookup, and
        // resolution uses the catalog's default codec.
        val propertyId = teamCatalog.getKey(propertyID)
        val result = LocalStorageFacade.resolveData(propertyId, teamCatalog.getDefaultCodec())

        @Suppress("UNCHECKED_CAST")
        return when (result) {
            is LocalStorageResult.Failure -> null
            is LocalStorageResult.Success -> result.value
        } as StorableRepository<Serializable>?
    }

    override fun putString(value: String, propertyIdName: String) {
        // If no storage resolves, the value is dropped without any error, and the result of
        // storeAsync is not awaited.
        getStorage(propertyIdName)?.storeAsync(value)
    }
}
