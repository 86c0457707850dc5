/*
 * Keeps a stored list of deeplink configurations fresh and uses it to rewrite deeplinks. start()
 * saves the platform id. When a site id is available and the stored configs are missing or older
 * than three days, it launches a network fetch on the IO dispatcher. A successful fetch replaces
 * the stored list, and a failure is reported unless its class counts as a network error.
 * resolveDeeplink() reads whatever is stored at call time and hands matching to DeeplinkResolver,
 * so it works before any fetch has finished.
 */
package com.quanerex.android.mivitra.internaldeeplinks.manager

import android.content.Context
import android.net.Uri
import app.site.SiteIdManager
import app.util2.DateUtils2
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.mivitra.internaldeeplinks.datasource.impl.DeeplinksLocalDataSourceImpl
import com.quanerex.android.mivitra.internaldeeplinks.datasource.impl.NetworkDataSourceImpl
import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData
import com.quanerex.android.mivitra.internaldeeplinks.repository.DeeplinksRepository
import com.quanerex.android.mivitra.utils.Outcome
import com.quanerex.android.mivitra.utils.coroutines.launchUnique
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlin.reflect.KClass

class InternalDeeplinksManager(context: Context) {

    private val contextRef = WeakReference(context)
    private val repository: DeeplinksRepository
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private var scope: CoroutineScope? = null

    init {
        val applicationContext = context.applicationContext
        val networkDataSource = NetworkDataSourceImpl(applicationContext)
        val localDataSource = DeeplinksLocalDataSourceImpl()
        repository = DeeplinksRepository(networkDataSource, localDataSource)
    }

    /**
     * Lazily creates one scope backed by a SupervisorJob, so every fetch from this instance shares
     * it and one failing child does not cancel the others.
     */
    private fun getScope(): CoroutineScope? {
        if (scope == null) {
            scope = CoroutineScope(SupervisorJob() + dispatcher)
        }
        return scope
    }

    private fun isCacheStale(): Boolean {
        val lastUpdateDate = repository.getLastUpdateDate()
        // Age is hours divided by 24.0. For example, 80 hours gives about 3.33 days and is stale,
        // while exactly 72 hours gives 3.0 and is not, because the check is strictly greater.
        return lastUpdateDate == null || getCacheAgeDays(lastUpdateDate) > CACHE_TIME_IN_DAYS
    }

    /**
     * Network-related failures are expected and not reported; any other failure is tracked.
     */
    private fun reportFetchError(exception: Throwable, platformId: String) {
        if (!isNetworkError(exception::class)) {
            trackDownloadFailure(exception, platformId)
        }
    }

    private fun saveDeeplinks(deeplinks: List<DeeplinksData>) {
        // Clearing first makes the new list replace the old one instead of adding to it.
        repository.clearDeeplinks()
        repository.saveDeeplinks(deeplinks)
    }

    private fun trackDownloadFailure(exception: Throwable, platformId: String?) {
        // The metadata records whether stored configs still exist after this failure, since
        // resolveDeeplink keeps using them.
        val hasJson = hasJsonInLocalStorage()
        val metadata = mapOf(
            "has_json_in_local_storage" to hasJson,
            "site_id" to platformId,
            "error_cause" to exception.message
        )
        val message = "Warning: The JSON file which contains deeplink configurations" +
                " could not be downloaded. Internal Deeplinks feature will not be used, " +
                "so the original deeplink will not be modified."
        val throwable = TrackableException(message, exception)
        CrashTracker.logExceptionWithMetadata(
            metadata,
            throwable
        )
    }

    /**
     * Compares exact classes, so a subclass of a listed exception that is not itself listed is
     * treated as a non-network failure and gets reported.
     */
    fun isNetworkError(exceptionClass: KClass<out Throwable>) = when (exceptionClass) {
        UnknownHostException::class,
        ConnectException::class,
        SocketTimeoutException::class,
        CancellationException::class,
        SocketException::class,
        SSLHandshakeException::class -> true
        else -> false
    }

    fun resolveDeeplink(deeplink: Uri): Uri {
        val localStorage = repository.getLocalStorage()
        // Missing local storage becomes an empty list, for which the resolver finds no match and
        // returns the deeplink as given.
        val deeplinks = localStorage?.configs ?: emptyList()
        val resolver = DeeplinkResolver(deeplink, deeplinks)

        return resolver.resolve()
    }

    private fun fetchDeeplinksFromNetwork(platformId: String, siteId: String) {
        getScope()?.let { scope ->
            scope.launchUnique(FETCH_JSON_UNIQUE_JOB_ID) {
                val cachedSiteId = getSiteId()
                val outcome = repository.fetchDeeplinksFromNetwork(
                    environment = cachedSiteId,
                    platformId = platformId,
                    siteId = siteId
                )
                when (outcome) {
                    is Outcome.Success -> saveDeeplinks(outcome.result)
                    is Outcome.Failure -> reportFetchError(outcome.error, platformId)
                }
            }
        }
    }

    private fun getSiteId(): String? {
        return repository.getCachedSiteId()
    }

    private fun getDefaultPlatformId(): String? {
        return repository.getCachedEnvironment()
    }

    private fun hasJsonInLocalStorage(): Boolean {
        return repository.hasStoredDeeplinks()
    }

    private fun getCacheAgeDays(date: Date): Double {
        val now = Date()
        return DateUtils2.hoursBetween(date, now) / 24.0
    }

    /**
     * The default comes from repository.getCachedEnvironment(); when no id is passed and that is
     * null, the call does nothing.
     */
    fun start(platformId: String? = getDefaultPlatformId()) {
        if (platformId == null) return

        // Each call creates a fresh scope instead of using getScope(). The platform id is saved
        // before the site id check, so it is stored even when a null site id skips the fetch.
        CoroutineScope(SupervisorJob() + dispatcher).launch {
            repository.savePlatformId(platformId)

            SiteIdManager.getInstance().getSiteId()?.let { siteId ->
                if (isCacheStale()) {
                    fetchDeeplinksFromNetwork(
                        platformId = platformId,
                        siteId = siteId.toString()
                    )
                }
            }
        }
    }

    companion object {
        private const val CACHE_TIME_IN_DAYS = 3.0
        private const val FETCH_JSON_UNIQUE_JOB_ID = "wk1-get-json-from-network-id"
    }
}
