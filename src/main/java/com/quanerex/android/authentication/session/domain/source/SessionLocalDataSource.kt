/*
 * Stores, reads and clears string values in local storage by key. Every public method goes through
 * resolveStorage, which turns the key into a PropertyId with teamCatalog and asks
 * LocalStorageFacade for a repository using the catalog's default codec. When the catalog gives no
 * PropertyId, clear and put do nothing and get returns null. A Failure from resolving or loading
 * is thrown as its LocalStorageError.
 */
package com.quanerex.android.authentication.session.domain.source

import app.config3.KeyFactory2
import com.quanerex.android.local.storage.error.LocalStorageError
import app.localstorage.LocalStorageFacade
import app.storage.catalog.PropertyId
import app.storage.StorableRepository
import storage.result.LocalStorageResult

class SessionLocalDataSource(
    private val teamCatalog: KeyFactory2
) {

    @Throws(LocalStorageError::class)
    private fun resolveStorage(key: String): StorableRepository<String>? {
        // A null from createKey ends resolution here, before the facade is asked for a repository.
        val propertyId: PropertyId<String> = teamCatalog.createKey(key)
            ?: return null
        val result = LocalStorageFacade.resolveData(propertyId, teamCatalog.getDefaultCodec())
        @Suppress("UNCHECKED_CAST")
        return when (result) {
            is LocalStorageResult.Failure -> throw result.error
            is LocalStorageResult.Success -> result.value as StorableRepository<String>
        }
    }

    @Throws(LocalStorageError::class)
    suspend fun clearString(key: String) {
        resolveStorage(key)?.clearSuspend()
    }

    @Throws(LocalStorageError::class)
    suspend fun getString(key: String): String? {
        val storage: StorableRepository<String> = resolveStorage(key)
            ?: return null
        val result = storage.loadSuspend()
        @Suppress("UNCHECKED_CAST")
        return when (result) {
            // A null load result also gives null, so callers can't tell an empty slot from an
            // unresolved key.
            null -> null
            is LocalStorageResult.Failure -> throw result.error
            is LocalStorageResult.Success -> result.value as String
        }
    }

    @Throws(LocalStorageError::class)
    suspend fun putString(key: String, value: String) {
        resolveStorage(key)?.store(value)
    }
}
