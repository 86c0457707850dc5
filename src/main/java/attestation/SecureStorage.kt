/*
 * Base for the attestation storages: values are serialized with Gson and kept as JSON strings in
 * the attestation store, whose entry for each key is resolved through LocalStorageFacade on every
 * load and save.
 */
package attestation

import app.localstorage.LocalStorageFacade
import app.storage.StorableRepository
import app.storage.catalog.PropertyId
import com.google.gson.Gson
import com.quanerex.android.security.attestation.commons.fromJsonOrNull
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationStorage
import storage.result.LocalStorageResult

open class SecureStorage {
    private val lock = Any()

    fun <T> load(key: PropertyId<String>, classOfT: Class<T>): T? {
        // Throws the resolution error when the entry can't be resolved; returns null when the read
        // result is not a success or when fromJsonOrNull gives null for the JSON.
        return (when (val localStorage: LocalStorageResult<StorableRepository<String>> = LocalStorageFacade.resolveData(key, AttestationStorage.storeName)) {
            is LocalStorageResult.Failure -> throw localStorage.error
            is LocalStorageResult.Success -> (localStorage.value.get() as? LocalStorageResult.Success<String>)?.value
        })?.let { json -> Gson().fromJsonOrNull(json, classOfT) }
    }

    fun <T> save(key: PropertyId<String>, o: T) {
        // Gson turns a null value into the JSON text null, which a later load parses back to null.
        val jsonTokenString = Gson().toJson(o)
        when (val localStorage: LocalStorageResult<StorableRepository<String>> = LocalStorageFacade.resolveData(key, AttestationStorage.storeName)) {
            is LocalStorageResult.Failure -> throw localStorage.error
            is LocalStorageResult.Success -> localStorage.value.storeAsync(jsonTokenString)
        }
    }
}
