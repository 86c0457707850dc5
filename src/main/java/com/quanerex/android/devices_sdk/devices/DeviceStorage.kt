/*
 * Caches a device id in memory, backed by a key-value store that init builds from the application
 * context. init must run first: it creates the store and launches a coroutine on the IO dispatcher
 * that loads "DEVICE_ID" into the cache through setDeviceId. readDeviceId serves the cache when it
 * is non-empty and otherwise reads the store synchronously, so it still works if called before the
 * background load finishes. Failures are wrapped in TrackableException and are either returned as
 * a Result failure or sent to the error reporter.
 */
package com.quanerex.android.devices_sdk.devices

import android.content.Context
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.devices_sdk.devices.storage.repository.KeyValueStore
import com.quanerex.android.devices_sdk.devices.storage.repository.StorageFactory
import com.quanerex.android.authentication.localstorage.repository.TypeStore
import appconfig.AppConfigHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/* Keeps the device id read from the local storage. */
object DeviceStorage {

    private var repository: KeyValueStore? = null
    private var deviceId: String? = null

    /* Returns the cached deviceId; when it is missing or empty it is read from the repository. */
    fun readDeviceId(): Result<String?> {
        // An empty string counts as missing, so the code falls through to a repository read.
        if (deviceId.isNullOrEmpty().not()) return Result.success(deviceId)
        // Before init the repository is null, so the result is a failure rather than a null id.
        val repo = repository
            ?: return Result.failure(
                TrackableException("DeviceStorage: localStorage not initialized")
            )
        return try {
            // A null from the store leaves the cache unchanged, so a success may carry null.
            repo.getString("DEVICE_ID")?.let { deviceId = it }
            Result.success(deviceId)
        } catch (ex: Exception) {
            Result.failure(TrackableException("DeviceStorage: Failed to get device id from local storage:", ex))
        }
    }

    // region [ INIT ]

    fun init(appCtx: Context) {
        repository = StorageFactory(appCtx).createStorage(TypeStore.LOCAL_STORAGE)
        loadDeviceIdAsync()
    }

    private var dispatcher: CoroutineDispatcher = Dispatchers.IO

    private fun loadDeviceIdAsync(): Job {
        return CoroutineScope(dispatcher).launch {
            try {
                val local = getRepository()
                    ?: return@launch
                // This can run at the same time as readDeviceId, and either one may fill the cache
                // first from the same key.
                local.getStringAsync("DEVICE_ID")?.let { setDeviceId(it) }
            } catch (error: Exception) {
                AppConfigHolder.errorReporter.recordError(
                    TrackableException("DeviceStorage: Failed to get device id from local storage:", error), emptyMap()
                )
            }
        }
    }

    // endregion

    fun getRepository() = repository
    /**
     * Every failure becomes null, so callers cannot tell an uninitialized store from a missing id.
     */
    fun getDeviceId() = readDeviceId().getOrNull()
    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }
}
