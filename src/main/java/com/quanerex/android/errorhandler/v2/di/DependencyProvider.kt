/*
 * Wires the error-trace pipeline by hand. The network-facing pieces (API client, its decorator,
 * the ErrorUx tracking source, the Drasavel source and the trace metric) are lazy singletons,
 * built once on first use and then shared. Everything that needs a Context is built anew on every
 * call, including repositories, creators, batch executors and cleaners. createTrackingSource
 * chooses on each call, using a remote feature flag, between persisting traces before sending them
 * and sending them directly through the shared ErrorUx source.
 */
package com.quanerex.android.errorhandler.v2.di

import android.content.Context
import appconfig.AppConfigHolder
import com.quanerex.android.errorhandler.v2.configure.ErrorConfigurationDefaults
import com.quanerex.android.errorhandler.v2.tracks.actions.SendTraces
import com.quanerex.android.errorhandler.v2.tracks.actions.TraceBatchExecutor
import com.quanerex.android.errorhandler.v2.tracks.actions.TraceCleaner
import com.quanerex.android.errorhandler.v2.tracks.actions.TraceCreator
import com.quanerex.android.errorhandler.v2.tracks.data.database.ErrorTraceDatabase
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.ErrorTraceLocalDataSource
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceDBLocalDatasource
import com.quanerex.android.errorhandler.v2.tracks.data.repositories.BreadcrumbProvider
import com.quanerex.android.errorhandler.v2.tracks.data.repositories.TraceRepository
import com.quanerex.android.errorhandler.v2.tracks.sources.ErrorTraceApi
import com.quanerex.android.errorhandler.v2.tracks.sources.ErrorUxTrackingDecorator
import com.quanerex.android.errorhandler.v2.tracks.sources.ErrorUxTrackingSource
import com.quanerex.android.errorhandler.v2.tracks.sources.DrasavelTrackingSource
import com.quanerex.android.errorhandler.v2.tracks.sources.PersistenceTrackingSource
import com.quanerex.android.errorhandler.v2.utils.metrics.drasavel.DrasaVelTraceMetric
import com.quanerex.android.errorhandler.v2.utils.metrics.drasavel.TraceModelMapper
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import app.features.FeatureToggle
import app.features.NetworkConnectivityChecker
import httpclient.HttpClientFactory
import app.logging2.CrashTrackingReporter
import app.logging2.ErrorLogger
import app.singleton.RestClientFactory
import okhttp3.logging.HttpLoggingInterceptor
import app.network7.ResponseTraceReporter
import app.network7.TraceabilityDataSource
import app.errorhandler.ErrorTraceBuilder
import app.errorhandler.ErrorTrackingSource

object DependencyProvider {
    /**
     * The system property that points the error-report service at another base URL (a server on
     * this machine).
     */
    const val ERRORUX_URL_SETTING = "valdatec.errorux.url"

    /**
     * The base URL is read from the system property when the client is first needed, falling back
     * to the default address. Setting the property after first use has no effect.
     */
    private val errorUxService = lazy {
        RestClientFactory.newBuilder(System.getProperty(ERRORUX_URL_SETTING, "https://api.shop.example/errorux/")!!)
            .client(HttpClientFactory.create())
            .addInterceptor(createLoggingInterceptor())
            .create(ErrorTraceApi::class.java)
    }

    /**
     * Wraps the API with the shared trace metric, so every send path that uses this decorator
     * feeds the same metric instance.
     */
    private val errorUxServiceDecorator: Lazy<ErrorUxTrackingDecorator> = lazy {
        ErrorUxTrackingDecorator(
            errorUxTrackingService = getErrorUxService(),
            traceMetric = getDrasavelTraceMetric()
        )
    }

    /**
     * Built once, so its ErrorTraceBuilder and BreadcrumbProvider are created a single time,
     * unlike the per-call ones in the persistence branch.
     */
    private val errorUxTrackingSource: Lazy<ErrorUxTrackingSource> = lazy {
        ErrorUxTrackingSource(
            service = getErrorUxServiceDecorator(),
            traceMapper = createTraceStorage()
        )
    }

    private val drasavelTrackingSource = lazy {
        DrasavelTrackingSource(applicationContextRepository = createLocalTraceRepository())
    }

    private val drasavelTraceMetric = lazy {
        DrasaVelTraceMetric(factory = TraceModelMapper())
    }

    /**
     * Ignores its argument and changes nothing, so calling it has no effect on any of the
     * providers here.
     */
    fun configure(config: ErrorConfigurationDefaults?) = Unit

    private fun createLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

    private fun getErrorUxService(): ErrorTraceApi = errorUxService.value

    private fun getErrorUxServiceDecorator(): ErrorUxTrackingDecorator =
        errorUxServiceDecorator.value

    private fun getErrorUxTrackingSource(): ErrorUxTrackingSource = errorUxTrackingSource.value

    private fun getDrasavelTraceMetric(): DrasaVelTraceMetric = drasavelTraceMetric.value

    internal fun getDrasavelTrackingSource(): DrasavelTrackingSource {
        return drasavelTrackingSource.value
    }

    /**
     * The creator and its batch executor each build their own TraceRepository, so one call yields
     * two repositories over the database from ErrorTraceDatabase.getDatabase.
     */
    private fun createTraceCreator(context: Context): TraceCreator {
        val errorTraceRepository = createTraceRepository(context)
        val traceBatchExecutor = createBatchExecutor(context)
        return TraceCreator(errorTraceRepository, traceBatchExecutor)
    }

    private fun getErrorTraceDatabase(context: Context): ErrorTraceDatabase {
        return ErrorTraceDatabase.getDatabase(context)
    }

    private fun createLocalDatasource(context: Context): ErrorTraceLocalDataSource {
        val database = getErrorTraceDatabase(context)
        return TraceDBLocalDatasource(database.errorTraceDao())
    }

    /**
     * Returns a new CrashTrackingReporter on each call. The repository and the batch executor each
     * receive a separate one.
     */
    private fun createTraceDataStore(): ErrorLogger {
        return CrashTrackingReporter()
    }

    /**
     * Returns a TraceCleaner over a freshly built repository for the given context.
     */
    internal fun createTraceActions(context: Context): TraceCleaner {
        val errorTraceRepository = createTraceRepository(context)
        return TraceCleaner(errorTraceRepository)
    }

    fun createErrorEventSink(): TraceabilityDataSource {
        return ResponseTraceReporter()
    }

    /**
     * Combines the Room-backed local datasource, a new reporter and the shared singleton metric.
     */
    private fun createTraceRepository(context: Context): TraceRepository {
        val localDatasource = createLocalDatasource(context)
        val dataStore = createTraceDataStore()
        return TraceRepository(localDatasource, dataStore, getDrasavelTraceMetric())
    }

    fun createTrackingSource(context: Context): ErrorTrackingSource {
        // The flag is read on every call, so a changed flag affects the next source built. For
        // example, when the flag is true the caller gets a new PersistenceTrackingSource with its
        // own TraceCreator, SendTraces and ErrorTraceBuilder. When it is false, every caller
        // receives the same lazy ErrorUxTrackingSource.
        return if (isSaveAndSendTracesEnabled(context)) {
            PersistenceTrackingSource(
                traceCreator = createTraceCreator(context),
                sendTraces = createSendTraces(),
                traceMapper = createTraceStorage(),
            )
        } else {
            getErrorUxTrackingSource()
        }
    }

    private fun createSettingsStore(context: Context): FeatureToggle {
        // The checker is given the application context rather than the context that was passed in.
        val applicationContext = context.applicationContext
        return NetworkConnectivityChecker(applicationContext)
    }

    /**
     * Builds its own repository, sender, reporter and settings store. The constructor takes them
     * in the order sender, repository, reporter, settings.
     */
    internal fun createBatchExecutor(context: Context): TraceBatchExecutor {
        val errorTraceRepository = createTraceRepository(context)
        val sendTraces = createSendTraces()
        val dataStore = createTraceDataStore()
        val settingsStore = createSettingsStore(context)
        return TraceBatchExecutor(
            sendTraces,
            errorTraceRepository,
            dataStore,
            settingsStore
        )
    }

    /**
     * Uses the shared decorator, so persisted traces go out through the same API client and metric
     * as the direct source.
     */
    private fun createSendTraces(): SendTraces {
        val tracker = getErrorUxServiceDecorator()
        return SendTraces(tracker)
    }

    private fun createTraceStorage(): ErrorTraceBuilder {
        return ErrorTraceBuilder(createLocalTraceRepository())
    }

    /**
     * Returns a new BreadcrumbProvider over the AppConfigHolder object on each call.
     */
    internal fun createLocalTraceRepository(): BreadcrumbProvider {
        return BreadcrumbProvider(AppConfigHolder)
    }

    fun isSaveAndSendTracesEnabled(context: Context): Boolean {
        // Looks up the "is_eux_save_and_send_traces" flag, passing false as the default value.
        return FeatureFlagChecker.isFeatureEnabled(context, "is_eux_save_and_send_traces", false)
    }
}
