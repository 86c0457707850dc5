/*
 * Reports whether one remote feature flag is on and caches the answer for an hour. isEnabled
 * returns the cached status while it is fresh. Otherwise it clears the cache, asks the repository
 * using the lowercased flag name and its default, and stores the result. Any exception makes it
 * return the configured default without caching anything.
 */
package com.quanerex.android.authentication.logout.domain.usecase.featureflag

import com.quanerex.android.authentication.data.repository.FeatureFlagRepository
import com.quanerex.android.authentication.data.source.FeatureFlagRemoteDataSource
import com.quanerex.android.authentication.logout.domain.model.FeatureFlagRequestConfig
import com.quanerex.android.authentication.networking.FeatureFlagServiceProvider
import retrofit2.HttpException
import java.util.Date
import java.util.Locale

internal class FeatureFlagUseCase(private val featureFlagRequestConfig: FeatureFlagRequestConfig) {

    private var cachedStatus: Boolean? = null
    private var cacheTime: Date? = null
    private val repository: FeatureFlagRepository = FeatureFlagRepository(
        FeatureFlagRemoteDataSource(FeatureFlagServiceProvider())
    )

    private fun isCacheExpired(): Boolean {
        // With no cache time, the cache counts as unexpired. Both fields are set and cleared
        // together, so this case only arises when no status is cached.
        val currentCacheTime = cacheTime ?: return false
        // Example: a status cached at time t is still used at t + 3,600,000 ms, since after() is
        // strict. It is refetched at t + 3,600,001 ms.
        return Date().after(currentCacheTime.addOneHour())
    }

    private fun clearCache() {
        cachedStatus = null
        cacheTime = null
    }

    private fun updateCache(status: Boolean) {
        cachedStatus = status
        cacheTime = Date()
    }

    suspend fun isEnabled(): Boolean {
        // check if cache is valid, if it is, return cached status
        val status = cachedStatus
        if (status != null && !isCacheExpired()) return status

        return try {
            // Clearing first means a failed fetch leaves nothing cached, so the next call tries
            // the fetch again.
            clearCache()
            val response = repository.isFeatureEnabled(
                featureFlagRequestConfig.name.lowercase(Locale.ROOT),
                featureFlagRequestConfig.defaultStatus,
            )
            updateCache(response.getStatus())
            response.getStatus()
        } catch (e: HttpException) {
            featureFlagRequestConfig.defaultStatus
        } catch (e: Exception) {
            featureFlagRequestConfig.defaultStatus
        }
    }

    private fun Date.addOneHour() = Date(time + ONE_HOUR_MILLISECONDS)

    companion object {
        // This is 3,600,000 ms, and the trailing L makes the product a Long.
        private const val ONE_HOUR_MILLISECONDS = 1000 * 60 * 60L
    }
}
