/*
 * Stores deeplink data for DeeplinkStorage: a platform id, a scope and a DeeplinkLocalStorage
 * entry. All three use WebkitStorageKeys properties scoped to the same team. Each getter rebuilds
 * its team-scoped handle on every access.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.datasource.impl

import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinkLocalStorage
import deeplinks2.DeeplinkStorage
import webkit.deeplink.WebkitStorageKeys
import app.storage.catalog.PropertyId
import app.storage.catalog.TeamId
import storageext.clearValue
import storageext.readValueOrNull
import storageext.storeValue
import storageteam.withSpecificTeam
import java.util.Date

class DeeplinkLocalStorageImpl : DeeplinkStorage {

    private val platformIdSource: PropertyId<String>
        get() = WebkitStorageKeys.platformIdKey

    private val scopeSource: PropertyId<String>
        get() = WebkitStorageKeys.internalDeeplinksScopeKey

    private val storageSource: PropertyId<DeeplinkLocalStorage>
        get() = WebkitStorageKeys.internalDeeplinksKey

    private val prefsSource: TeamId
        get() = WebkitStorageKeys.webkitAndroidKey

    private val platformIdStorage
        get() = platformIdSource.withSpecificTeam(prefsSource)

    private val scopeStorage
        get() = scopeSource.withSpecificTeam(prefsSource)

    private val storageEntry
        get() = storageSource.withSpecificTeam(prefsSource)

    override val platformId: String?
        get() = platformIdStorage.readValueOrNull()

    override fun savePlatformId(platformId: String) {
        platformIdStorage.storeValue(platformId)
    }

    override val scope: String
        get() = scopeStorage.readValueOrNull() ?: "production"

    override fun saveScope(scope: String) {
        scopeStorage.storeValue(scope)
    }

    override val localStorage: DeeplinkLocalStorage?
        get() = storageEntry.readValueOrNull()

    override fun saveLocalStorage(items: DeeplinkLocalStorage) {
        storageEntry.storeValue(items)
    }

    override fun clear() {
        // Only the deeplink entry is removed; the platform id and scope stay stored.
        storageEntry.clearValue()
    }

    override val savedDate: Date?
        get() = storageEntry.readValueOrNull()?.lastDate

    companion object
}
