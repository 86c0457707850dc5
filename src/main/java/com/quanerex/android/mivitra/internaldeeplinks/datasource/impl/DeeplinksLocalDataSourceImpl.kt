/*
 * Reads and writes deeplink settings through LocalStorageFacade, all under one namespace. Each
 * companion getter calls LocalStorageFacade.resolveData again on every access, so no storage
 * result is cached between reads, writes or clears. The stored deeplink config backs localStorage
 * and lastUpdated. The platform-id key backs currentDeeplink and the referrer setter. The
 * environment key backs the referrer getter.
 */
package com.quanerex.android.mivitra.internaldeeplinks.datasource.impl

import app.localstorage.LocalStorageFacade
import app.storage.StorableRepository
import app.storage.catalog.PropertyId
import app.storage.catalog.TeamId
import com.quanerex.android.commons.logging.Log
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinkLocalStorage
import com.quanerex.android.mivitra.util.getSerializableValue
import com.quanerex.android.mivitra.util.withValue
import deeplink3.DeeplinkStorage
import storage.result.LocalStorageResult
import java.util.Date
import deeplinks3.InternalDeeplinkKeys

class DeeplinksLocalDataSourceImpl : DeeplinkStorage {

    companion object {

        private const val PRODUCTION = "production"

        private val localStorageKey: PropertyId<DeeplinkLocalStorage>
            get() = InternalDeeplinkKeys.deeplinkConfigKey

        private val platformIdKey: PropertyId<String>
            get() = InternalDeeplinkKeys.platformIdKey

        private val environmentKey: PropertyId<String>
            get() = InternalDeeplinkKeys.environmentKey

        private val dataStore: TeamId
            get() = InternalDeeplinkKeys.namespace

        /**
         * Recomputed on each access, so every property read or write below resolves the repository
         * afresh.
         */
        private val localStorageResult: LocalStorageResult<StorableRepository<DeeplinkLocalStorage>>
            get() = LocalStorageFacade.resolveData(localStorageKey, dataStore)

        private val platformIdResult: LocalStorageResult<StorableRepository<String>>
            get() = LocalStorageFacade.resolveData(platformIdKey, dataStore)

        private val environmentResult: LocalStorageResult<StorableRepository<String>>
            get() = LocalStorageFacade.resolveData(environmentKey, dataStore)
    }

    override var localStorage: DeeplinkLocalStorage?
        get() = localStorageResult.getSerializableValue()
        set(items) {
            // Assigning null is ignored, which leaves any stored config in place; nothing here
            // removes it except clear().
            items?.let { localStorageResult.withValue(it) }
        }

    override var referrer: String
        get() {
            // If no environment value is returned, the getter falls back to "production".
            return environmentResult.getSerializableValue() ?: PRODUCTION
        }
        set(platformId) {
            platformIdResult.withValue(platformId)
        }

    override val lastUpdated: Date?
        get() = localStorageResult.getSerializableValue()?.lastDate

    override val currentDeeplink: String?
        get() = platformIdResult.getSerializableValue()

    override fun clear() {
        // The result is resolved once here so the Success check and the error check act on the
        // same result.
        val result = localStorageResult
        if (result is LocalStorageResult.Success) {
            result.value.runTransaction()
        }
        // Only a result that carries an error is logged; a Success result runs its transaction
        // without logging.
        if (result.getError() != null) {
            Log.debug("LocalStorage Deeplinks", "No se pudo eliminar deeplinks config")
        }
    }
}
