/*
 * Keeps the locally stored deeplink configs current and applies them to incoming deeplinks. start
 * refreshes them in the background when the last update is missing or over three days old.
 * changeScope saves a new scope and fetches at once in the caller's coroutine, and both paths
 * replace the stored configs only on a successful download. rewriteDeeplink reads whatever configs
 * are stored at call time, or an empty list, and hands them to DeeplinkRewriter.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.manager

import android.content.Context
import android.net.Uri
import app.site.SiteIdManager
import app.util2.DateUtils2
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.mivitra.page.deafultqueryparams.datasource.impl.DeeplinkLocalStorageImpl
import com.quanerex.android.mivitra.page.deafultqueryparams.datasource.impl.NetworkDataSourceImpl
import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData
import com.quanerex.android.mivitra.page.deafultqueryparams.model.ScopeChangeResult
import com.quanerex.android.mivitra.page.deafultqueryparams.repository.DeeplinksRepository
import com.quanerex.android.mivitra.utils.Outcome
import com.quanerex.android.mivitra.utils.coroutines.launchUnique
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlin.reflect.KClass

class InternalDeeplinksManager(context: Context) {

    private val repository = DeeplinksRepository(
        NetworkDataSourceImpl(context),
        DeeplinkLocalStorageImpl()

    )

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Created lazily by getScope and reused by later background fetches; start builds its own
     * separate scope instead.
     */
    private var scope: CoroutineScope? = null

    /**
     * The default comes from the repository's cached scope, and nothing happens when it is null.
     * Each call launches in a new IO scope, and a missing site id or a last update within three
     * days skips the download.
     */
    fun start(platformId: String? = getStoredSiteId()) {
        if (platformId == null) return

        CoroutineScope(SupervisorJob() + dispatcher).launch {
            repository.removePlatform(platformId)
            SiteIdManager.getInstance().siteId?.toString()?.let { siteId ->
                if (shouldRefresh()) {
                    fetchDeeplinksFromNetwork(platformId, siteId)
                }
            }
        }
    }

    suspend fun changeScope(scope: String): ScopeChangeResult {
        // Inside this method scope is the String parameter, shadowing the field. Asking for the
        // value equal to the cached environment fails without saving; otherwise the new scope is
        // saved before the fetch, so it stays saved even when the fetch fails or an id is missing.
        if (scope == getStoredPlatformId()) {
            return ScopeChangeResult.FAILURE
        }
        repository.saveScope(scope)
        return getStoredSiteId()?.let { platformId ->
            SiteIdManager.getInstance().siteId?.toString()?.let { siteId ->
                fetchDeeplinksWithScope(scope, platformId, siteId)
            }
        } ?: ScopeChangeResult.FAILURE
    }

    fun rewriteDeeplink(deeplink: Uri): Uri {
        val configs = repository.getLocalStorage()?.configs ?: emptyList()
        return DeeplinkRewriter(deeplink, configs).resolve()
    }

    /**
     * SupervisorJob keeps a failed child from cancelling the shared scope, so later fetches can
     * still launch on it.
     */
    private fun getScope() = scope ?: run {
        scope = CoroutineScope(SupervisorJob() + dispatcher)
        scope
    }

    private fun getStoredPlatformId() = repository.getCachedEnvironment()

    private fun getStoredSiteId() = repository.getCachedScope()

    private fun hasJsonInLocalStorage(): Boolean = repository.hasLocalStorage()

    /**
     * No recorded update means refresh; otherwise more than three days are needed, so 84 hours
     * gives 3.5 and refreshes while exactly 72 hours gives 3.0 and does not.
     */
    private fun shouldRefresh(): Boolean =
        repository.getLastUpdateDate()?.let { daysSince(it) > 3.0 } ?: true

    private fun daysSince(timeInMillis: Date) = DateUtils2.hoursBetween(timeInMillis, Date()) / 24.0

    private fun fetchDeeplinksFromNetwork(platformId: String, siteId: String) {
        // Runs on the shared scope under a fixed key through launchUnique; the cached environment
        // is passed where changeScope passes the new scope.
        getScope()?.launchUnique(UNIQUE_GET_JSON_FROM_NETWORK_KEY) {
            when (val result = repository.fetchDeeplinksFromNetwork(getStoredPlatformId(), platformId, siteId)) {
                is Outcome.Success -> storeDeeplinks(result.result)
                is Outcome.Failure -> trackDownloadFailure(result.error, platformId)
            }
        }
    }

    private fun storeDeeplinks(jsonData: List<DeeplinksData>) {
        // Clearing happens only here, after a successful download, so a failed fetch leaves the
        // previously stored configs in place.
        repository.clearCache()
        repository.saveDeeplinks(jsonData)
    }

    private suspend fun fetchDeeplinksWithScope(
        scope: String,
        platformId: String,
        siteId: String
    ): ScopeChangeResult {
        return when (val result = repository.fetchDeeplinksFromNetwork(scope, platformId, siteId)) {
            is Outcome.Success -> {
                storeDeeplinks(result.result)
                ScopeChangeResult.SUCCESS
            }
            is Outcome.Failure -> ScopeChangeResult.FAILURE
        }
    }

    private fun trackDownloadFailure(exception: Throwable, platformId: String) {
        // Failures of the listed network classes are dropped without a report; any other exception
        // goes to crash tracking with metadata.
        if (!isNetworkException(exception::class)) {
            trackUnexpectedError(exception, platformId)
        }
    }


    private fun trackUnexpectedError(exception: Throwable, platformId: String?) {
        CrashTracker.logExceptionWithMetadata(
            mapOf(
                HAS_JSON_IN_LOCAL_STORAGE to hasJsonInLocalStorage(),
                SITE_ID to platformId,
                ERROR_CAUSE to exception.message
            ), TrackableException(
                WARN_NO_JSON,
                exception
            )
        )
    }

    fun isNetworkException(clazz: KClass<out Throwable>): Boolean {
        // Classes are compared exactly, so subclasses are not covered by their parent:
        // ConnectException is listed on its own although it extends SocketException.
        return clazz == UnknownHostException::class ||
            clazz == ConnectException::class ||
            clazz == SocketTimeoutException::class ||
            clazz == CancellationException::class ||
            clazz == SocketException::class ||
            clazz == SSLHandshakeException::class
    }

    companion object {
        private const val UNIQUE_GET_JSON_FROM_NETWORK_KEY = "get-json-from-network-id"
        private const val HAS_JSON_IN_LOCAL_STORAGE = "wk2-has_json_in_local_storage"
        private const val SITE_ID = "site_id"
        private const val ERROR_CAUSE = "error_cause"
        private const val WARN_NO_JSON =
            "Warning: The JSON file which contains deeplink configurations could not be downloaded. Internal Deeplinks feature will not be used, so the original deeplink will not be modified."
    }
}
