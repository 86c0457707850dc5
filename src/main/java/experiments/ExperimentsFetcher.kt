/*
 * Keeps an experiments store filled from a paged REST endpoint, with fetches run on one background
 * thread that all instances share. Reads such as getExperiment first check whether the store is
 * stale or whether the current session key (site, user id, business, device id, version) differs
 * from the saved one. If either holds, they submit a FetchTask without waiting for it. The task
 * pages through assignments, restarts when a page reports a different cache version, saves the
 * store when it has changes and records the new session key. A request failure restores the
 * store's previous session id and last-update time, then sleeps for a growing backoff.
 */
package experiments

import android.content.Context
import android.util.Log
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.experiments.Assignments
import com.quanerex.android.drasavel.experiments.Experiment
import com.quanerex.android.drasavel.experiments.Paging
import com.quanerex.android.drasavel.storage.ExperimentStorage
import com.quanerex.android.drasavel.utils.TrackingLogger
import com.quanerex.android.restclient.adapter.bus.entity.RequestException
import app.tracking.experiments.ExperimentDefaults
import app.restclient.bus.PendingRequestAdapterFactory
import app.singleton.RestClientFactory
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

open class ExperimentsFetcher(context: Context) {
    protected val service: ExperimentsService
    private val fetchTasks: MutableList<FetchTask>
    private val storage: ExperimentStorage
    private val experiments: Experiments
    private val cacheTtl: Long?
    private var pendingFetch: Future<Experiments>? = null
    /**
     * Last session key written here or loaded from storage; while it is null, isSessionKeyCurrent
     * is false.
     */
    private var sessionKey: String? = null
    private var sdkVersion: String
    /**
     * Sent with each request and added to the offset after each page; it is 250 unless
     * updateConfig changes it.
     */
    private var pageSize: Int
    private var extendedParams: String

    protected val experimentsStore: Experiments
        get() = experiments

    val lastUpdate: Date
        get() = experiments.lastUpdate()

    internal inner class FetchTask : Callable<Experiments> {
        // Snapshot of the store's session id and last-update time taken before fetching, restored
        // if a request fails.
        private var sessionKey: String? = null
        private var lastUpdate: Date? = null

        private fun fetchAssignments(
            deviceId: String?,
            site: String,
            business: String,
            version: String,
            fields: String,
            userId: String?,
            offset: Int
        ): Assignments {
            return service.getAssignments(
                deviceId,
                "/mobile/android",
                site,
                business,
                version,
                fields,
                sessionKey,
                userId,
                offset,
                pageSize,
                "true"
            )
        }

        // Quadratic backoff on the shared retryCount: 1, 4, 9 and so on seconds. The count is
        // capped at 100, so the longest sleep is 10000 seconds.
        private fun nextBackoffSeconds(): Int {
            if (retryCount < 100) {
                retryCount++
            }
            return retryCount * retryCount
        }

        override fun call(): Experiments {
            try {
                // Session info and device id are read fresh on every run, so a changed user or
                // site is picked up.
                val sessionInfo = Drasavel.getInstance().trackeable
                val deviceId = Drasavel.getInstance().deviceId
                val site = nullToEmpty(sessionInfo.site)
                val business = nullToEmpty(sessionInfo.business)
                val version = nullToEmpty(sessionInfo.version)
                val userId = sessionInfo.userId
                // sessionId is null when the saved key no longer matches the session, so a failure
                // then restores a null id.
                sessionKey = sessionId
                lastUpdate = experimentsStore.lastUpdate()
                fetchAllPages(deviceId, site, business, version, "false", userId)
                // A full successful pass resets the shared backoff, and only after that is the new
                // session key stored.
                retryCount = 0
                updateSessionKey(site, userId, business, deviceId, version)
                if (experimentsStore.hasChanges()) {
                    experimentsStore.save()
                }
            } catch (re: RequestException) {
                try {
                    experimentsStore.restoreSessionId(sessionKey)
                    experimentsStore.restoreLastUpdate(lastUpdate)
                    TimeUnit.SECONDS.sleep(nextBackoffSeconds().toLong())
                } catch (e: InterruptedException) {
                    Log.e(ExperimentsFetcher::class.java.simpleName, "Error sleeping thread", e)
                }
            } catch (e: Exception) {
                Log.e(ExperimentsFetcher::class.java.simpleName, "Unknown error on task execution")
            }
            return experimentsStore
        }

        @Throws(InterruptedException::class)
        fun fetchAllPages(
            deviceId: String?,
            site: String,
            business: String,
            version: String,
            extended: String,
            userId: String?
        ) {
            // Empty means no earlier page, so the first page skips the cache-version check; total
            // starts at 1 so the loop runs at least once.
            var cacheVersion: String? = ""
            var assignments: Assignments
            var paging: Paging
            var offset = 0
            var total = 1
            while (offset < total) {
                assignments =
                    fetchAssignments(deviceId, site, business, version, extended, userId, offset)
                // A page whose cache version differs from the previous page's sends paging back to
                // offset 0 after a backoff. retryCount rises here and again in nextBackoffSeconds,
                // so starting from 0 the sleep is 4 seconds.
                if (cacheVersion!!.isNotEmpty() && !assignments.matchesCacheVersion(cacheVersion)) {
                    retryCount++
                    TimeUnit.SECONDS.sleep(nextBackoffSeconds().toLong())
                    offset = 0
                    total = 1
                } else {
                    storeExperiments(assignments.experiments)
                    paging = assignments.paging
                    // Example: a total of 600 with page size 250 requests offsets 0, 250 and 500,
                    // then stops at 750.
                    offset += pageSize
                    total = paging.total
                }
                // Set after both branches, so after a restart the next comparison uses the newer
                // version.
                cacheVersion = assignments.cacheVersion
            }
        }

        private fun storeExperiments(experiments: List<Experiment>?) {
            experimentsStore.addExperiments(experiments)
        }
    }

    /**
     * fetchExperiments(false) does not wait, so this can return the store before the refresh has
     * finished.
     */
    private val refreshedExperiments: Experiments
        get() {
            refreshIfStale()
            return experiments
        }

    /**
     * maxAge goes to storage and enabled and fetchInterval go to the store; a null pageSize or
     * extendedParams keeps the current value.
     */
    open fun updateConfig(
        enabled: Boolean?,
        maxAge: Int?,
        fetchInterval: Int?,
        pageSize: Int?,
        extendedParams: String?
    ) {
        storage.setPreservedExperimentMaxAge(maxAge)
        experiments.updateConfig(enabled, fetchInterval)
        if (pageSize != null) {
            this.pageSize = pageSize
        }
        if (extendedParams != null) {
            this.extendedParams = extendedParams
        }
    }

    /**
     * Hides the store's session id when the saved session key no longer matches the current
     * session.
     */
    open val sessionId: String?
        get() = if (!isSessionKeyCurrent) {
            null
        } else experiments.sessionId()

    fun updateSessionKey(
        site: String,
        userId: String?,
        business: String,
        deviceId: String?,
        version: String
    ) {
        // Must use the same format as isSessionKeyCurrent, or no key would ever match.
        // String.format writes a null user or device id as "null", giving for example
        // "S-null-B-D-1".
        val params = java.lang.String.format(
            "%s-%s-%s-%s-%s",
            site,
            userId,
            business,
            deviceId,
            version
        )
        sessionKey = params
        // Persisted so that loadSessionKey can restore it after a restart.
        storage.setExperimentParams(params)
    }

    protected fun refreshIfStale() {
        if (needsRefresh()) {
            fetchExperiments(false)
        }
    }

    fun fetchExperiments(wait: Boolean) {
        try {
            // One fetch per instance at a time: a new task is submitted only when none exists or
            // the last one has finished; otherwise the running one is reused.
            if (pendingFetch == null || pendingFetch!!.isDone) {
                pendingFetch = executor.submit(FetchTask())
            }
            if (pendingFetch == null || !wait) {
                return
            }
            // Blocks only when wait is true; the failures below are logged and reported, never
            // thrown to the caller.
            pendingFetch!!.get()
        } catch (e: InterruptedException) {
            Log.e(
                ExperimentsFetcher::class.java.simpleName,
                "Error executing task on thread, interrupted",
                e
            )
            TrackingLogger.logError("Datatrack's experiments API call interrupted", e)
        } catch (e: ExecutionException) {
            Log.e(
                ExperimentsFetcher::class.java.simpleName,
                "Error executing task on thread null was retrieved",
                e
            )
            TrackingLogger.logError("Datatrack's experiments API call execution failed", e)
        } catch (t: Throwable) {
            Log.e(ExperimentsFetcher::class.java.simpleName, "Datatrack's experiments API call failed", t)
            TrackingLogger.logException("Datatrack's experiments API call failed", t)
        }
    }

    val isSessionKeyCurrent: Boolean
        get() {
            val sessionInfo = Drasavel.getInstance().trackeable
            val deviceId = Drasavel.getInstance().deviceId
            val site = nullToEmpty(sessionInfo.site)
            val business = nullToEmpty(sessionInfo.business)
            val version = nullToEmpty(sessionInfo.version)
            val userId = sessionInfo.userId
            val currentKey = java.lang.String.format(
                "%s-%s-%s-%s-%s",
                site,
                userId,
                business,
                deviceId,
                version
            )
            // False when no key has been saved yet, which forces a refresh.
            return sessionKey != null && sessionKey == currentKey
        }

    fun nullToEmpty(param: String?): String {
        return param ?: ""
    }

    open fun getExperiment(name: String): Experiment {
        return refreshedExperiments.getExperiment(name)
    }

    private fun needsRefresh(): Boolean {
        // A stale store or a changed session is enough to start a background fetch.
        return experiments.isStale() || !isSessionKeyCurrent
    }

    private fun loadSessionKey() {
        sessionKey = storage.getExperimentParams()
    }

    fun refresh() {
        fetchExperiments(false)
    }

    companion object {
        /**
         * One thread shared by all instances, so fetches run one at a time; retryCount is shared
         * the same way.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private var retryCount = 0
    }

    init {
        // The base URL comes from a system property and falls back to a built-in address.
        service = RestClientFactory.newBuilder(System.getProperty("drasavel.url", "https://api.marketplace.example/")).addCallAdapterFactory(PendingRequestAdapterFactory.create()).create(ExperimentsService::class.java)
        cacheTtl = ExperimentDefaults.CACHE_TTL
        sdkVersion = ""
        pageSize = 250
        extendedParams = ""
        fetchTasks = ArrayList()
        fetchTasks.add(FetchTask())
        // Storage is built before the store that takes it, and the saved session key loads last
        // because it reads that storage.
        storage = ExperimentStorage(context)
        experiments = Experiments(emptyList<Experiment>(), storage)
        sdkVersion = "23.4.0"
        loadSessionKey()
    }
}
