/*
 * Sits between a deeplink network service and a local storage object. The network fetch goes
 * through a Retry policy and yields an Outcome. The other methods read or write storage fields
 * directly, so results from the network are only kept once a caller passes them to saveDeeplinks.
 */
package com.quanerex.android.mivitra.internaldeeplinks.repository

import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinkLocalStorage
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData
import com.quanerex.android.mivitra.utils.Outcome
import com.quanerex.android.mivitra.utils.Retry
import deeplink3.DeeplinkStorage
import deeplink3.DeeplinksService
import java.util.Date

class DeeplinksRepository(
    private val networkDataSource: DeeplinksService,
    private val localDataSource: DeeplinkStorage
) {

    suspend fun fetchDeeplinksFromNetwork(
        environment: String?,
        platformId: String?,
        siteId: String?
    ): Outcome<List<DeeplinksData>> {
        // With maxRetries = 0 the network fetch is made once and its outcome returned as is.
        val policy = Retry<List<DeeplinksData>>(maxRetries = 0) {
            networkDataSource.fetchDeeplinks(environment, platformId, siteId)
        }
        return policy.execute()
    }

    fun clearDeeplinks() {
        localDataSource.clear()
    }

    fun getLocalStorage(): DeeplinkLocalStorage? {
        return localDataSource.localStorage
    }

    fun getLastUpdateDate(): Date? {
        return localDataSource.lastUpdated
    }

    /**
     * Reads the same referrer field that savePlatformId writes, so this returns the last saved
     * platform id.
     */
    fun getCachedSiteId(): String? {
        return localDataSource.referrer
    }

    fun getCachedEnvironment(): String? {
        return localDataSource.currentDeeplink
    }

    fun hasStoredDeeplinks(): Boolean {
        return localDataSource.localStorage != null
    }

    fun saveDeeplinks(items: List<DeeplinksData>) {
        // Replaces any earlier snapshot as a whole, with lastDate set to the time of this call.
        localDataSource.localStorage = DeeplinkLocalStorage(
            lastDate = Date(),
            configs = items
        )
    }

    fun savePlatformId(platformId: String) {
        localDataSource.referrer = platformId
    }

    private companion object
}
