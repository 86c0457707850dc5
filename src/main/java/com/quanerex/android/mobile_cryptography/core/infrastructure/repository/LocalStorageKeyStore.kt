/*
 * Reads and writes string values through LocalStorageFacade, resolving the given id in the crypto
 * scope first. The boolean methods turn any failure into false, while getValue turns failures into
 * CryptoError.
 */
package com.quanerex.android.mobile_cryptography.core.infrastructure.repository

import app.storage.catalog.PropertyId
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import crypto.keys.CryptoConstants
import app.localstorage.LocalStorageFacade
import storage.result.LocalStorageResult
import app.storage.StorableRepository

class LocalStorageKeyStore {

    /**
     * Writes alias into the resolved repository and reports whether that write returned Success;
     * it does not compare alias with a stored value.
     */
    @Synchronized
    fun hasAlias(id: PropertyId<String>, alias: String): Boolean {
        // as? checks only the Success class, since the type argument is erased at runtime; a
        // Failure result becomes null and then false.
        val store = LocalStorageFacade.resolveData(
            id = id,
            team = CryptoConstants.cryptoScope
        ) as? LocalStorageResult.Success<StorableRepository<String>>

        return (store?.value?.storeAsync(alias) is LocalStorageResult.Success)
    }

    /**
     * Null when nothing is stored. Resolve failures, read failures and the CryptoError thrown
     * inside are all caught and rethrown as CryptoError, keeping the message when there is one.
     */
    @Synchronized
    fun getValue(id: PropertyId<String>): String? {
        try {
            val store = when (val resolved = LocalStorageFacade.resolveData(
                id = id,
                team = CryptoConstants.cryptoScope
            )) {
                is LocalStorageResult.Failure -> throw resolved.error
                is LocalStorageResult.Success -> resolved.value as StorableRepository<String>
            }

            return when (val result = store.get()) {
                is LocalStorageResult.Success -> result.value
                is LocalStorageResult.Failure -> {
                    val error = result.error
                    // The message joins cause and message with " - ", so a null cause and message
                    // "busy" give "null - busy".
                    throw CryptoError("${error.cause} - ${error.message}")
                }
            }
        } catch (exception: Exception) {
            throw CryptoError(exception.message ?: "Internal error: Local Storage could not retrieve alias")
        }
    }

    fun containsId(id: PropertyId<String>): Boolean {
        val store = LocalStorageFacade.resolveData(
            id = id,
            team = CryptoConstants.cryptoScope
        ) as? LocalStorageResult.Success<StorableRepository<String>>

        // True only when runTransaction on the resolved repository yields Success; a resolve
        // failure gives false.
        return (store?.value?.runTransaction() is LocalStorageResult.Success)
    }
}
