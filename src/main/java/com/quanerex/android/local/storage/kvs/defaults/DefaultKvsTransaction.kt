/*
 * Reads, writes and clears one Serializable value described by a PropertyDefinition, backed by a
 * CacheStore that StorageFactory creates by default. Every operation first calls the base
 * execute(); a Failure from it is returned unchanged, and only a Success lets the store be
 * touched. Reads map deserialization, IO and decryption exceptions to LocalStorageError failures,
 * and for those typed cases they clear the stored value, so a bad entry does not fail every later
 * read. The suspend variants switch to transactionDispatcher and run under one shared Mutex, so
 * concurrent store, load and clear calls on the same instance do not interleave. Writes are timed
 * with a metrics trace.
 */
package com.quanerex.android.local.storage.kvs.defaults

import android.content.Context
import android.util.Log
import app.storage.StorableRepository
import app.storage.catalog.PropertyDefinition
import app.storage3.CacheStore
import app.storage3.StorageFactory
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.local.storage.error.LocalStorageError
import com.quanerex.android.local.storage.io.aes.InvalidDecryptException
import com.quanerex.android.local.storage.transaction.BaseTransaction
import com.quanerex.android.metrics.MetricsSession
import com.quanerex.android.metrics.TraceRegistry
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import java.io.IOException
import java.io.InvalidClassException
import java.io.OptionalDataException
import java.io.Serializable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import storage.result.LocalStorageResult

/**
 * Default KVS transaction file
 * @param S [Serializable]
 * @property dataDefinition [PropertyDefinition]
 * @property keyValueRepository [CacheStore]
 * @property transactionDispatcher [CoroutineDispatcher]
 * @property mutex [Mutex]
 * @property asyncExecutor [Executor]
 * @constructor Create DefaultKvsTransaction
 */
class DefaultKvsTransaction<S : Serializable>(
    context: Context,
    dataDefinition: PropertyDefinition<out S>,
    private val asyncExecutor: Executor = Executors.newSingleThreadExecutor(),
    private val keyValueRepository: CacheStore<S> =
        StorageFactory.create(context, dataDefinition) as
            CacheStore<S>,
    private val transactionDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseTransaction<S>(dataDefinition), StorableRepository<S> {

    /**
     * Unchecked cast from PropertyDefinition<out S> to PropertyDefinition<S>, so
     * getDataDefinition() can return the exact type; the base class receives the original
     * argument.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataDefinition: PropertyDefinition<S> = dataDefinition as PropertyDefinition<S>

    override fun getDataDefinition(): PropertyDefinition<S> = dataDefinition

    /**
     * Only the suspend entry points take this lock. Calling storeAsync, get, load or
     * runTransaction directly bypasses it.
     */
    private val mutex = Mutex()

    /**
     * Start trace
     * @return [MetricsSession]
     */
    private fun startTrace(): MetricsSession? = try {
        // Tags the write trace with the definition's key id, codec id, the simple class name of
        // its security type, its scope name and its limit.
        TraceRegistry.createTrace(TRACE_WRITE_KVS_MANAGER_NAME).apply {
            this.start()
            this.listener.setAttribute("definition_id", dataDefinition.getKey().getId())
            this.listener.setAttribute("team_id", dataDefinition.getCodec().getId())
            this.listener.setAttribute("secure", dataDefinition.getSecurityType().javaClass.simpleName)
            this.listener.setAttribute("scope", dataDefinition.getScope().name)
            this.listener.setAttribute("definition_size", dataDefinition.getLimit().toString())
        }
    } catch (e: Throwable) {
        // Any failure while creating or starting the trace yields null. Callers use trace?.stop(),
        // so the write goes ahead untraced.
        Log.w("LocalStorage", "Unable to create trace, transaction won't be affected")
        null
    }

    /**
     * Run transaction
     * @return [LocalStorageResult]
     */
    override fun runTransaction(): LocalStorageResult<S> =
        when (val execution = execute()) {
            is LocalStorageResult.Failure -> execution
            is LocalStorageResult.Success -> {
                // Clearing happens only after execute() succeeds, and the result is a Success with
                // a null value.
                keyValueRepository.clear()
                LocalStorageResult.success(null)
            }
        }

    /**
     * Store async
     * @param value [S]
     * @return [LocalStorageResult]
     */
    @Suppress("SwallowedException")
    override fun storeAsync(value: S): LocalStorageResult<S> {
        // The trace starts before the execute() check, so the timing covers that check as well as
        // the put.
        val trace: MetricsSession? = startTrace()
        return when (val execution = execute()) {
            is LocalStorageResult.Failure -> execution
            is LocalStorageResult.Success -> {
                try {
                    // When put() returns normally, its result is the result of this method.
                    keyValueRepository.put(value)
                } catch (e: Throwable) {
                    LocalStorageResult.failure(
                        LocalStorageError.InternalError(e.message ?: INTERNAL_ERROR, e),
                    )
                } finally {
                    // This finally block runs whether put() returned or threw: it reports a WRITE
                    // to checkReadAccess, then stops the trace if there is one.
                    checkReadAccess(TransactionType.WRITE)
                    trace?.stop()
                }
            }
        }
    }

    /**
     * Read value
     * @param defaultValue [S]
     * @return [LocalStorageResult]
     */
    @Suppress("SwallowedException")
    fun readValue(defaultValue: S?): LocalStorageResult<S> {
        val genericErrorMessage = "The data attempted to read is corrupted"
        return when (val execution = execute()) {
            is LocalStorageResult.Failure -> execution
            is LocalStorageResult.Success -> {
                try {
                    // get() passes null here, so callers of get() and load() receive whatever the
                    // store returns for a null default.
                    keyValueRepository.get(defaultValue)
                } catch (exception: OptionalDataException) {
                    // OptionalDataException and InvalidClassException are subclasses of
                    // IOException, so they must be caught before the IOException clause below or
                    // they would be reported as IO errors.
                    runTransaction()
                    // runTransaction() has already cleared the stored value by this point; its own
                    // result is discarded, and if execute() fails inside it, nothing is cleared.
                    LocalStorageResult.failure(
                        LocalStorageError.DataIsCorrupted(
                            exception.message ?: genericErrorMessage,
                            dataDefinition,
                        ),
                    )
                } catch (exception: InvalidClassException) {
                    runTransaction()
                    LocalStorageResult.failure(
                        LocalStorageError.WrongDataDefinition(
                            exception.message ?: USE_SERIALIZABLE_ERROR_MESSAGE,
                            dataDefinition,
                        ),
                    )
                } catch (exception: ClassNotFoundException) {
                    runTransaction()
                    LocalStorageResult.failure(
                        LocalStorageError.DataIsCorrupted(
                            exception.message ?: genericErrorMessage,
                            dataDefinition,
                        ),
                    )
                } catch (exception: IOException) {
                    // IOExceptions not matched by the earlier clauses also clear the store and are
                    // reported as InternalError.
                    runTransaction()
                    LocalStorageResult.failure(
                        LocalStorageError.InternalError(
                            exception.message ?: IO_ERROR,
                            exception,
                        ),
                    )
                } catch (decryptError: InvalidDecryptException) {
                    runTransaction()
                    // Crash reporting depends on a remote flag that defaults to false when it
                    // can't be evaluated; the clear above and the Failure below happen either way.
                    if (FeatureFlagChecker.evaluateFlag(KEPNITE_FEATURE_FLAG_NAME, false)) {
                        // Example message: "Error decrypting, team id: t1, property id: p1", with
                        // the wrapped cause from the exception attached.
                        CrashTracker.logException(
                            TrackableException(
                                DECRYPTING_ERROR_MESSAGE +
                                    ", team id: ${dataDefinition.getCodec().getId()}, " +
                                    "property id: ${dataDefinition.getKey().getId()}",
                                decryptError.exception,
                            ),
                        )
                    }
                    // InvalidDecryptException passes its cause to Throwable(cause), so its message
                    // is the cause's toString().
                    LocalStorageResult.failure(
                        LocalStorageError.InternalError(
                            decryptError.message ?: INTERNAL_ERROR_DECRYPTING,
                            decryptError,
                        ),
                    )
                } catch (e: Throwable) {
                    // Unlike the typed catches above, this clause leaves the stored value in place
                    // and only reports the error.
                    if (FeatureFlagChecker.evaluateFlag(KEPNITE_FEATURE_FLAG_NAME, false)) {
                        CrashTracker.logException(
                            TrackableException(
                                "Error getting a value, team id: ${dataDefinition.getCodec().getId()}, " +
                                    "property id: ${dataDefinition.getKey().getId()}",
                                e,
                            ),
                        )
                    }
                    LocalStorageResult.failure(
                        LocalStorageError.InternalError(
                            e.message ?: INTERNAL_ERROR,
                            e,
                        ),
                    )
                } finally {
                    // checkReadAccess(READ) runs after every get() attempt, whatever the outcome.
                    checkReadAccess(TransactionType.READ)
                }
            }
        }
    }

    /**
     * Safe async transaction
     * @param action [() -> T]
     * @return [T]
     */
    private suspend fun <T> safeAsyncTransaction(action: () -> T) = withContext(transactionDispatcher) {
        // withContext switches first, Dispatchers.IO by default, and the lock is taken on that
        // dispatcher, so blocking storage work stays off the caller's thread and runs one action
        // at a time.
        mutex.withLock {
            action()
        }
    }

    /**
     * Store suspend
     * @param value [S]
     * @return [LocalStorageResult]
     */
    override suspend fun store(value: S): LocalStorageResult<S> =
        safeAsyncTransaction {
            // storeAsync runs to completion inside the lock, so store() suspends until the put has
            // finished.
            storeAsync(value)
        }

    /**
     * Load suspend
     * @return [LocalStorageResult]
     */
    override suspend fun loadSuspend(): LocalStorageResult<S> = safeAsyncTransaction { get() }

    /**
     * Clear suspend
     * @return [LocalStorageResult]
     */
    override suspend fun clearSuspend(): LocalStorageResult<S> = safeAsyncTransaction { runTransaction() }

    /**
     * Get
     * @return [LocalStorageResult]
     */
    override fun get(): LocalStorageResult<S> = readValue(null)

    /**
     * Same as get(): a direct read with no dispatcher switch and no lock.
     */
    override fun load(): LocalStorageResult<S> = get()

    companion object {
        private const val IO_ERROR = "An internal IO error occurred"
        private const val INTERNAL_ERROR = "Internal error"
        private const val DECRYPTING_ERROR_MESSAGE = "Error decrypting"
        // Remote flag name checked in readValue before it logs read failures to CrashTracker.
        private const val KEPNITE_FEATURE_FLAG_NAME = "local_storage_log_exception_when_getting_a_value_enabled"
        private const val USE_SERIALIZABLE_ERROR_MESSAGE = "" +
            "We can't parse this type of object. " +
            "Check it's Serializable compilant"
        private const val INTERNAL_ERROR_DECRYPTING = "Internal error occurred while decrypting"
        // Trace name used by startTrace() for write timings.
        private const val TRACE_WRITE_KVS_MANAGER_NAME = "ls_kvs_write"
    }
}
