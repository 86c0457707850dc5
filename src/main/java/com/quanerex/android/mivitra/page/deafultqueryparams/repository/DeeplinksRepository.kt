/*
 * Reads deeplink data from an injected DeeplinksService and caches it in an injected
 * DeeplinkStorage. Network fetches run through a Retry wrapper and come back as an Outcome.
 * saveDeeplinks stores a list together with the moment of saving, and the other methods pass
 * single values straight to or from the storage. The class holds no state of its own beyond the
 * two sources.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.repository

import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinkLocalStorage
import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData
import com.quanerex.android.mivitra.utils.Outcome
import com.quanerex.android.mivitra.utils.Retry
import deeplinks2.DeeplinkStorage
import deeplinks2.DeeplinksService
import java.util.Date

/**
 * DeeplinksRepository - Repository for managing deeplinks data.
 * This class handles fetching deeplinks from the network and local storage operations.
 */
class DeeplinksRepository(
    private val networkDataSource: DeeplinksService,
    private val localDataSource: DeeplinkStorage
) {

    /**
     * Fetches deeplinks from the network with a retry policy.
     */
    suspend fun fetchDeeplinksFromNetwork(
        environment: String?,
        platformId: String,
        siteId: String
    ): Outcome<List<DeeplinksData>> =
        Retry(
            1,
            { networkDataSource.fetchDeeplinks(environment, platformId, siteId) }
        ).execute()

    fun clearCache() = localDataSource.clear()

    fun getLocalStorage() = localDataSource.localStorage

    fun getLastUpdateDate() = localDataSource.savedDate

    fun getCachedScope(): String? = localDataSource.platformId

    fun getCachedEnvironment(): String? = localDataSource.scope

    fun hasLocalStorage(): Boolean = localDataSource.localStorage != null

    /**
     * The Date is taken at save time, so lastDate records when the cache was written, not when the
     * network call returned.
     */
    fun saveDeeplinks(items: List<DeeplinksData>) = localDataSource.saveLocalStorage(
        DeeplinkLocalStorage(lastDate = Date(), configs = items)
    )

    fun saveScope(scope: String) = localDataSource.saveScope(scope)

    fun removePlatform(platformId: String) = localDataSource.savePlatformId(platformId)

    private companion object
}
