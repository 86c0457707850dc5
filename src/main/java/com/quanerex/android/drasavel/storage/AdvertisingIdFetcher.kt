/*
 * Fetches the Google Advertising Id on background threads and keeps it in memory and in
 * DrasavelStorageManager. startFetch raises the fetching flag so only one retry chain runs at a
 * time. Each attempt runs on its own single-thread executor, and a failed attempt schedules the
 * next one on a new executor. getAdvertisingId serves the in-memory value and falls back to
 * storage when that value is empty.
 */
package com.quanerex.android.drasavel.storage

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.quanerex.android.drasavel.utils.TrackingLogger
import java.io.IOException
import java.util.concurrent.Executors

class AdvertisingIdFetcher(private var context: Context) {

    @Volatile
    private var fetching: Boolean = false
    @Volatile
    private var advertisingId: String? = null

    fun getAdvertisingId(): String? {
        if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = DrasavelStorageManager.getAdvertisingId(context)
        }
        return advertisingId
    }

    /**
     * Starts fetching the Google Advertising Id. Fetching is done in a different thread
     */
    @Synchronized
    fun startFetch() {
        // The flag is cleared only when a chain ends (success, attempts used up, or an error that
        // is not retried), so calls while a chain is running do nothing.
        if (!fetching) {
            fetching = true
            fetchWithRetry(1)
        }
    }

    private fun fetchWithRetry(attempt: Int) {
        // Calling shutdown right after execute still lets the queued attempt run; the thread then
        // ends.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            fetchAdvertisingIdAttempt(attempt)
        }
        executor.shutdown()
    }

    private fun fetchAdvertisingIdAttempt(attempt: Int) {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // Limited ad tracking, or a null id, falls through to the retry below instead of being
            // stored.
            if (!info.isLimitAdTrackingEnabled) {
                advertisingId = info.id
                advertisingId?.let {
                    fetching = false
                    DrasavelStorageManager.saveAdvertisingId(context, it)
                    return
                }
            }
            // Attempts are numbered from 1, and attempt 10 still retries while attempt 11 stops,
            // so there are at most 11 tries.
            if (attempt <= MAX_ATTEMPS) {
                fetchWithRetry(attempt + 1)
            } else {
                fetching = false
            }
        } catch (e: IOException) {
            Log.w("UUID", "Connection to Google Play Services failed: ${e.message}")
            if (attempt <= MAX_ATTEMPS) {
                fetchWithRetry(attempt + 1)
            } else {
                fetching = false
            }
        } catch (e: GooglePlayServicesRepairableException) {
            Log.w("UUID", "Connection to Google Play Services failed: ${e.message}")
            if (attempt <= MAX_ATTEMPS) {
                fetchWithRetry(attempt + 1)
            } else {
                fetching = false
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
            // A device without Play Services is not retried.
            Log.w("UUID", "Google Play is not installed on this device: ${e.message}")
            fetching = false
        } catch (e: Exception) {
            TrackingLogger.logException("Error getting Advertising ID", e)
            fetching = false
        }
    }

    companion object {
        private const val MAX_ATTEMPS = 10
    }
}
