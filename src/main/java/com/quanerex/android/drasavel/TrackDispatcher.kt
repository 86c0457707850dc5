/*
 * Reads queued tracks from the track database, posts them to the tracking service in bulks and
 * deletes or retry-marks each track according to the status the service reports for it. Each
 * dispatch pass opens the database, sends low-priority tracks and then high-priority stream
 * tracks, merges the per-status groups and closes the database. It then always schedules the next
 * pass on a single-thread scheduler. The delay between passes doubles on request errors and is set
 * again from server configuration through updateConfig.
 */
package com.quanerex.android.drasavel

import android.database.sqlite.SQLiteFullException
import android.util.Log
import app.support.NetworkTypeUtils
import com.google.gson.GsonBuilder
import com.quanerex.android.drasavel.storage.AuthTokenManager
import com.quanerex.android.drasavel.utils.JsonUtils
import com.quanerex.android.drasavel.utils.TrackingLogger
import com.quanerex.android.restclient.adapter.bus.entity.RequestException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class TrackDispatcher {

    /**
     * One scheduler thread runs every scheduled and non-immediate forced pass, so those passes
     * never overlap each other.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the most recently scheduled pass; forceDispatch reads its remaining delay to decide
     * whether it may cancel it.
     */
    private var scheduledDispatch: ScheduledFuture<*>? = null
    private var wifiOnly = false
    private var dispatchIntervalSeconds = 1L
    private var batchSize = 40
    private var batchSizeWifi = 80
    private var bulkSize = 10
    private var bulkSizeWifi = 20

    /**
     * These counters are never reset here, so each related log line is written at most twice over
     * the object's lifetime.
     */
    private var databaseFullCount = 0
    private var databaseOpenFailures = 0
    private var dispatchErrorCount = 0
    private var rejectedCount = 0
    private var pendingCount = 0
    private var databaseUnavailableCount = 0
    private val databaseUnavailableLimit = 2
    private val databaseFullLimit = 2
    private val dispatchErrorLimit = 2
    private val retryLimit = 2
    private val maxDelaySeconds = 600

    companion object {
        private val gson = GsonBuilder().serializeNulls().create()
    }

    /**
     * Sizes are changed only while wifiOnly is false; the statistics threshold is applied in
     * either case.
     */
    fun configureBatching(
        batch: Int,
        bulk: Int,
        batchWifi: Int,
        bulkWifi: Int,
        statsInterval: Int?
    ) {
        if (!wifiOnly) {
            batchSize = batch
            bulkSize = bulk
            batchSizeWifi = batchWifi
            bulkSizeWifi = bulkWifi
        }

        if (statsInterval != null) {
            StatisticsReporter.obtainInstance().setSendThreshold(statsInterval)
        }
    }
    fun updateConfig(params: Map<String, String>) {
        val batch = JsonUtils.getInteger(params,"batch_size")
        val bulk = JsonUtils.getInteger(params,"bulk_size")
        val wifiBatch = JsonUtils.getInteger(params,"batch_size_wifi")
        val wifiBulk = JsonUtils.getInteger(params,"bulk_size_wifi")
        val statsInterval = JsonUtils.getInteger(params,"statistics_track_interval")

        configureBatching(batch!!, bulk!!, wifiBatch!!, wifiBulk!!, statsInterval)

        // A missing interval key gives null, which setDispatchInterval ignores, keeping the
        // current or backed-off interval.
        setDispatchInterval(JsonUtils.getInteger(params,"scheduled_dispatch_interval"))
    }

    private fun runForcedDispatch(dispatcher: TrackDispatcher) {
        dispatcher.dispatch()
    }

    private fun runScheduledDispatch(dispatcher: TrackDispatcher) {
        dispatcher.dispatch()
    }

    /**
     * Shares this object's monitor with scheduleDispatch. If the pending future's delay has not
     * yet elapsed, it is cancelled without interrupting it and a pass runs now. Once the delay has
     * reached zero, no new pass is started and false is returned.
     */
    fun forceDispatch(dispatchImmediately: Boolean): Boolean {
        synchronized(this) {
            Log.v(Drasavel::class.java.simpleName, "Dispatch Forced")
            var canDispatchNow = true
            val existingDispatch = scheduledDispatch
            if (existingDispatch != null) {
                if (existingDispatch.getDelay(TimeUnit.MILLISECONDS) > 0) {
                    // A scheduled dispatch exists in the future, cancel it and run now
                    existingDispatch.cancel(false)
                } else {
                    // A scheduled dispatch is being run in this moment
                    canDispatchNow = false
                }
            }
            if (canDispatchNow) {
                if (dispatchImmediately) {
                    // Runs the whole pass on the caller's thread while the lock is held; dispatch
                    // then schedules the next pass itself.
                    dispatch()
                } else {
                    // A zero-delay task replaces the cancelled future, so a later forceDispatch
                    // sees this one in scheduledDispatch.
                    scheduledDispatch = scheduler.schedule(
                        {
                            runForcedDispatch(this)
                        },
                        0,
                        TimeUnit.SECONDS
                    )
                }
            } else {
                Log.i(Drasavel::class.java.simpleName, "Ignoring dispatch since a scheduled dispatch is currently being run")
            }
            return canDispatchNow
        }
    }

    fun setDispatchInterval(dispatchInterval: Int?) {
        if (dispatchInterval != null) {
            dispatchIntervalSeconds = dispatchInterval.toLong()
        }
    }

    /**
     * Tracks whose user map has no "uid" entry get their session refreshed before they are put
     * under the "tracks" key.
     */
    protected fun putTracks(message: MutableMap<String, List<Track>>, bulkList: List<Track>) {
        for (track in bulkList) {
            if (track.userMap["uid"] == null) {
                Drasavel.getInstance().eventService.refreshSession(track)
            }
        }
        message["tracks"] = bulkList
    }

    /**
     * Splits tracks into consecutive bulks of bulkSize and sends each bulk once it is full or
     * holds the last track. For example, 25 tracks with bulkSize 10 go out as 10, 10 and 5.
     * Sending stops after the first bulk that handleResponse reports as not fully successful, so
     * later tracks stay untouched until a later pass. An empty list sends nothing and returns an
     * empty map.
     */
    protected fun sendAndGroup(
        tracks: List<Track>,
        bulkSize: Int,
        isStream: Boolean,
        pendingStream: Int
    ): MutableMap<Int, MutableList<Track>> {
        val statusTracks: MutableMap<Int, MutableList<Track>> = HashMap()
        val bulkList: MutableList<Track> = ArrayList(bulkSize)
        for (i in tracks.indices) {
            val track = tracks[i]
            if (bulkList.size < bulkSize) {
                bulkList.add(track)
            }
            if (bulkList.size == bulkSize || i == tracks.size - 1) {
                val response = sendBulk(bulkList, isStream, pendingStream)
                val continueDispatch = handleResponse(response, statusTracks, bulkList, isStream)
                bulkList.clear()
                if (!continueDispatch) {
                    break
                }
            }
        }
        return statusTracks
    }

    /**
     * Returns null on any failure. The caller then groups none of the bulk's tracks, so they are
     * neither deleted nor retry-marked by this pass.
     */
    protected fun sendBulk(bulkList: MutableList<Track>, isStream: Boolean, pendingStream: Int): TrackSender.Response? {
        var response: TrackSender.Response? = null
        val statsTrack = StatisticsReporter.obtainInstance().createStatisticsTrackIfDue(bulkList.size, isStream, pendingStream)
        if (statsTrack != null) {
            // The statistics track is inserted into the caller's list at index 0, so the response
            // records, the status grouping and the dispatch count all include it.
            bulkList.add(0, statsTrack)
        }
        val message: MutableMap<String, List<Track>> = HashMap()
        putTracks(message, bulkList)
        val request = gson.toJson(message)
        val time = System.currentTimeMillis()
        try {
            Log.v(Drasavel::class.java.simpleName, "Parameters " + request)
            response = if (isStream) {
                Drasavel.getInstance().trackSender.flushRecords(request)
            } else {
                Drasavel.getInstance().trackSender.sendRecords(request)
            }
            if (Log.isLoggable(Drasavel::class.java.simpleName, Log.INFO)) {
                Log.i(Drasavel::class.java.simpleName, "Track successfully sent " + bulkList.size + ". Response: " + gson.toJson(response))
            }
            if (statsTrack != null) {
                StatisticsReporter.obtainInstance().resetStatistics()
            }
            // The recorded count includes the prepended statistics track when there is one.
            StatisticsReporter.obtainInstance().recordDispatch(bulkList.size, time, isStream)
            return response
        } catch (e: RequestException) {
            val errorResponse = e.response
            if (errorResponse != null) {
                val code = errorResponse.code
                StatisticsReporter.obtainInstance().recordError("${code}_${errorResponse.message}", time)
                when (code) {
                    // Only the first element of the bulk is deleted, and that element is the
                    // statistics track whenever one was prepended.
                    400 -> {
                        rejectedCount++
                        val track = bulkList.subList(0, 1)
                        TrackDatabase.getInstance().deleteTracks(track)
                    }
                    401 -> {
                        // Delete auth token
                        Log.i("DRASAVEL_AUTH_TOKEN", "We delete the token since it's no longer valid")
                        AuthTokenManager.obtainInstance().clearToken()
                    }
                    406 -> {
                        rejectedCount++
                        val track = bulkList.subList(0, 1)
                        TrackDatabase.getInstance().deleteTracks(track)
                    }
                    else -> Unit
                }
            } else if (e.cause != null) {
                StatisticsReporter.obtainInstance().recordError(e.cause.toString(), time)
                Log.w(Drasavel::class.java.simpleName, "Track failed. Aborting current dispatch. The track will be retried in the next dispatch. Cause: " + e.cause)
            } else {
                StatisticsReporter.obtainInstance().recordError(e.message ?: e.toString(), time)
                Log.w(Drasavel::class.java.simpleName, "Track failed. Aborting current dispatch. The track will be retried in the next dispatch. Unknown error.")
            }
            // Each RequestException doubles the interval while it is under 600 seconds, so from 1
            // it goes 2, 4, … 512, then 600. Only setDispatchInterval lowers it again; other
            // Throwables do not back off.
            if (dispatchIntervalSeconds < maxDelaySeconds) {
                dispatchIntervalSeconds = minOf(dispatchIntervalSeconds * 2, maxDelaySeconds.toLong())
            }
        } catch (t: Throwable) {
            StatisticsReporter.obtainInstance().recordError(t.message ?: t.toString(), time)
            Log.w(Drasavel::class.java.simpleName, "Track failed, unknown exception", t)
        }
        return null
    }

    /**
     * The track work runs only when a unique id exists and tracking is enabled, but the next pass
     * is scheduled in every case. Because every Throwable is caught, a failed pass cannot stop the
     * schedule, and the database is closed even after an early return or an error.
     */
    fun dispatch() {
        if (Drasavel.getInstance().uniqueIdFromTrackeable != null && Drasavel.getInstance().isEnabled) {
            try {
                dispatchTracks()
            } catch (fe: SQLiteFullException) {
                if (++databaseFullCount <= databaseFullLimit) {
                    TrackingLogger.logException("Database or disk is full", fe)
                    Log.e(TrackDispatcher::class.java.simpleName, "Database or disk is full")
                }
            } catch (t: Throwable) {
                if (++dispatchErrorCount <= dispatchErrorLimit) {
                    TrackingLogger.logException("Error dispatching Drasavel track", t)
                    Log.e(TrackDispatcher::class.java.simpleName, "Error dispatching Drasavel track")
                }
            } finally {
                closeDatabase()
            }
        }
        scheduleDispatch()
    }

    private fun dispatchTracks() {
        // After a failed open, the message is logged on the first two failures, and from the third
        // failure on, the database is recreated every time.
        if (!TrackDatabase.getInstance().open(Drasavel.getInstance().context)) {
            if (++databaseUnavailableCount <= databaseUnavailableLimit) {
                TrackingLogger.logMessage("Drasavel database cannot be opened, wont process track dispatch")
                Log.e(TrackDispatcher::class.java.simpleName, "Drasavel database cannot be opened, wont process track dispatch")
            }
            if (++databaseOpenFailures > databaseUnavailableLimit) {
                TrackDatabase.getInstance().recreate(Drasavel.getInstance().context)
            }
            return
        }
        val connType = NetworkTypeUtils.getConnectionTypeName(Drasavel.getInstance().context)
        // With wifiOnly set and no Wi-Fi connection, the pass ends here and the tracks wait for
        // the next pass.
        if (wifiOnly && "WIFI" != connType) {
            return
        }
        try {
            // A token refresh failure is logged, and sending still goes ahead with whatever token
            // is stored.
            AuthTokenManager.obtainInstance().refreshTokenIfNeeded()
        } catch (e: Exception) {
            Log.e("AUTH_TOKEN_ERROR", "Cannot obtain auth token: " + e.message)
        }
        // The Wi-Fi sizes apply only when the connection type name is exactly "WIFI"; every other
        // type uses the smaller defaults.
        val bulkSizeLoop = if ("WIFI" == connType) bulkSizeWifi else bulkSize
        val sendLoop = if ("WIFI" == connType) batchSizeWifi else batchSize
        val tracks = TrackDatabase.getInstance().retrieveLowPriorityTracks(sendLoop)
        val streamTracks = TrackDatabase.getInstance().retrieveHighPriorityTracks(sendLoop)
        // The stream track count is handed to the statistics reporter with the low-priority send;
        // the stream send passes 0.
        val map = sendAndGroup(tracks, bulkSizeLoop, false, streamTracks.size)
        val response = sendTracks(streamTracks, bulkSizeLoop, true)
        // Merge both responses
        for (key in map.keys) {
            if (response.containsKey(key)) {
                map[key]!!.addAll(response[key]!!)
            }
        }
        for (key in response.keys) {
            if (!map.containsKey(key)) {
                map[key] = response[key]!!
            }
        }
        logResponseCodes(map)
        processSentTracks(map)
        // This is read by the next scheduleDispatch to decide whether to skip the one-second wait.
        pendingCount = TrackDatabase.getInstance().countTotalTracks()
    }

    private fun closeDatabase() {
        try {
            TrackDatabase.getInstance().close()
        } catch (t: Throwable) {
            Log.e(Drasavel::class.java.simpleName, "Error closing the database")
        }
    }

    private fun logResponseCodes(responseMap: Map<Int, List<Track>>) {
        if (Log.isLoggable(Drasavel::class.java.simpleName, Log.INFO)) {
            for ((code, tracks) in responseMap) {
                Log.i(Drasavel::class.java.simpleName, "API Response $code: ${tracks.size}")
            }
        }
    }

    /**
     * Assigns a status to each track by its position in the bulk. When the response reports no
     * failures and has no records, every track is treated as 200. Otherwise a track with no
     * matching record gets 500; for example, a bulk of 3 with 2 records puts the third track under
     * 500. It returns true only when failedRecordCount is 0, which lets sendAndGroup continue.
     */
    fun handleResponse(
        response: TrackSender.Response?,
        statusTracks: MutableMap<Int, MutableList<Track>>,
        bulkList: List<Track>, isStream: Boolean
    ): Boolean {
        var success = false
        if (response == null) {
            Log.v(Drasavel::class.java.simpleName, "Response null, ignored")
            return success
        }
        var defaultStatus = 500
        if (response.failedRecordCount == 0 && response.records == null) {
            defaultStatus = 200
            response.records = emptyList()
        }
        for (i in bulkList.indices) {
            val recordStatus = if (response.records != null && i < response.records!!.size)
                response.records!![i].status
            else
                defaultStatus
            var trackList = statusTracks[recordStatus]
            if (trackList == null) {
                trackList = ArrayList()
                statusTracks[recordStatus] = trackList
            }
            trackList.add(bulkList[i])
        }
        // Server configuration is applied only from low-priority responses, which can change the
        // batch sizes and interval for later passes.
        if (!isStream && response.configuration != null) {
            Drasavel.getInstance().configure(response.configuration)
        }
        success = response.failedRecordCount == 0
        return success
    }

    @Synchronized fun scheduleDispatch() {
        var delay = dispatchIntervalSeconds
        // The immediate rerun happens only at the base one-second interval. Once backoff has
        // raised the interval, even a large backlog waits the full delay. For example, with 80 or
        // more pending tracks and an interval of 1, the next pass starts at once.
        if (1L == delay && pendingCount >= batchSizeWifi) {
            delay = 0
        }
        scheduledDispatch = scheduler.schedule({ runScheduledDispatch(this) }, delay, TimeUnit.SECONDS)
    }

    /**
     * Tracks under 200 or 403 are deleted and all other codes are retry-marked. After that,
     * deleteRetriedTracks runs once per call, even when the map is empty.
     */
    fun processSentTracks(responseTrackList: Map<Int, List<Track>>) {
        for (code in responseTrackList.keys) {
            when (code) {
                // 400 tracks are not deleted directly; they are marked as retried like other failures.
                400 -> {
                    // BAD REQUEST, do not delete the tracks
                    TrackDatabase.getInstance().updateRetry(responseTrackList[code])
                }
                200 -> {
                    // OK
                    TrackDatabase.getInstance().deleteTracks(responseTrackList[code])
                }
                403 -> {
                    // FORBIDDEN
                    TrackDatabase.getInstance().deleteTracks(responseTrackList[code])
                }
                else -> {
                    TrackDatabase.getInstance().updateRetry(responseTrackList[code])
                }
            }
        }
        TrackDatabase.getInstance().deleteRetriedTracks()
    }

    /**
     * Used for the high-priority stream tracks; it passes 0 as the pending stream count.
     */
    fun sendTracks(tracks: List<Track>, bulkSizeLoop: Int, isStream: Boolean): MutableMap<Int, MutableList<Track>> {
        return sendAndGroup(tracks, bulkSizeLoop, isStream, 0)
    }
}
