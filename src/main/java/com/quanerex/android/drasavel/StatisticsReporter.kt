package com.quanerex.android.drasavel

import android.content.Context
import android.util.Log
import com.quanerex.android.drasavel.storage.DrasavelStorageManager
import java.util.Date
import java.util.UUID

/**
 * Handles the creation and dispatch of DRASAVEL statistical metrics
 */
internal class StatisticsReporter {

    /** The application context used to access storage and other system services. */
    private lateinit var mApplicationContext: Context

    /** The threshold for the number of dispatches before sending statistics */
    private var threshold: Int = 30

    /**
     * Initializes the StatisticsReporter with the provided [Context].
     * Resets the statistics if the send counter is null.
     * @param applicationContext The application context.
     */
    fun init(applicationContext: Context) {
        // Must run before any other method, because every storage call reads this lateinit context
        // and throws if it is unset.
        this.mApplicationContext = applicationContext
        // A null send counter means no statistics are stored yet, so every counter and both
        // timestamps are set up. Otherwise stored values carry over from earlier runs.
        if (DrasavelStorageManager.getStatisticsSendCounter(applicationContext) == null) {
            resetStatistics()
        }
    }

    /**
     * Sets the number of dispatches needed before a statistics track is created.
     * @param threshold The new threshold.
     */
    fun setSendThreshold(threshold: Int) {
        // Not validated. With zero or a negative value, every non-stream call builds a statistics
        // track.
        this.threshold = threshold
    }

    /**
     * Records a dispatch event, updating relevant statistics.
     * @param tracksCount The number of tracks in the dispatch.
     * @param startTime The start time of the dispatch.
     * @param isStream Whether the dispatch is a stream.
     */
    fun recordDispatch(tracksCount: Int, startTime: Long, isStream: Boolean) {
        // Counts every dispatch, stream or not. This is the value compared with the threshold.
        incrementSendCounter()

        // Each dispatch adds its tracks to exactly one of the two counters, chosen by isStream.
        if (!isStream) {
            addDrasavelTracks(tracksCount)
        }

        if (isStream) {
            addStreamTracks(tracksCount)
        }

        val currentDate = Date()
        setLastSendTimestamp(currentDate)
        // Elapsed milliseconds since startTime, narrowed to Int, then added to the total that
        // average_ok_time divides by sendCounter.
        val operationTime = (System.currentTimeMillis() - startTime).toInt()
        addOkTime(operationTime)
    }

    /**
     * Creates a statistics track if the threshold is reached and the dispatch is not a stream.
     * @param drasavelTracksCount The number of drasavel tracks.
     * @param streamTracksCount The number of stream tracks.
     * @param isStream Whether the dispatch is a stream.
     * @return The statistics track if created, otherwise null.
     */
    fun createStatisticsTrackIfDue(drasavelTracksCount: Int, isStream: Boolean, streamTracksCount: Int): Track? {
        // Stream dispatches never produce a statistics track, even past the threshold. Nothing
        // here resets the counters; they keep growing until resetStatistics runs.
        if (sendCounter >= threshold && !isStream) {
            return buildStatisticsTrack(drasavelTracksCount, streamTracksCount)
        }
        return null
    }

    /**
     * Increments the counter for complete dispatches for the specified stream or drasavel.
     * @param isStream Whether to increment the stream or drasavel counter.
     */
    fun incrementCompleteDispatches(isStream: Boolean) {
        if (isStream) {
            incrementStreamCompleteDispatches()
        } else {
            incrementDrasavelCompleteDispatches()
        }
    }

    /**
     * Records an error event, updating the error counts and total error time.
     * @param errorMessage The error message.
     * @param startTime The start time of the error event.
     */
    fun recordError(errorMessage: String, startTime: Long) {
        try {
            // Works on copies, so the stored maps change only through the save calls below.
            val errorCounts = errorCounts.toMutableMap()
            val errorTotalTimes = errorTimes.toMutableMap()
            var currentCount = errorCounts[errorMessage]
            var currentTotalTime = errorTotalTimes[errorMessage]
            // If either map lacks the message, both restart from zero, so a count and its total
            // time always stay paired.
            if (currentCount == null || currentTotalTime == null) {
                currentCount = 0
                currentTotalTime = 0L
            }
            val newCount = currentCount + 1
            // Adds elapsed milliseconds. For example, count 2 and total 500 with a failure 300 ms
            // after startTime become 3 and 800.
            val newTotalTime = currentTotalTime + (System.currentTimeMillis() - startTime)
            errorCounts[errorMessage] = newCount
            errorTotalTimes[errorMessage] = newTotalTime
            saveErrorCounts(errorCounts)
            saveErrorTimes(errorTotalTimes)
        } catch (ex: Exception) {
            Log.e("DRASAVEL ERRORS", "Error incrementing errors_counter")
        }
    }

    /**
     * Adds a number of tracks for Drasavel.
     * @param tracksCount The number of tracks to add.
     */
    fun addDrasavelTracks(tracksCount: Int) {
        val drasavelTracksCounter = drasavelTracksCounter

        DrasavelStorageManager.saveStatisticsTracksCounter(
            mApplicationContext,
            drasavelTracksCounter + tracksCount
        )
    }

    /**
     * Resets all statistics to their default values.
     */
    fun resetStatistics() {
        saveErrorCounts(HashMap())
        saveErrorTimes(HashMap())
        resetOkTime()
        sendCounter = 0
        resetDrasavelTracks()
        resetStreamTracks()
        drasavelCompleteDispatches = 0
        streamCompleteDispatches = 0
        // Both timestamps are set to the same moment, which marks the start of a new statistics
        // window.
        setLastStatisticsTimestamp(Date())
        setLastSendTimestamp(Date())
    }

    /**
     * Adds a number of tracks for stream.
     * @param tracksCount The number of tracks to add.
     */
    private fun addStreamTracks(tracksCount: Int) {
        val streamTracksCounter = streamTracksCounter

        DrasavelStorageManager.saveStatisticsStreamTracksCounter(
            mApplicationContext,
            streamTracksCounter + tracksCount
        )
    }

    /**
     * Adds operation time to the total.
     * @param operationTime The operation time to add.
     */
    private fun addOkTime(operationTime: Int) {
        val okTimeTotal = okTime
        DrasavelStorageManager.saveStatisticsTotalTime(
            mApplicationContext,
            okTimeTotal + operationTime
        )
    }

    /**
     * Increments the send counter.
     */
    private fun incrementSendCounter() {
        sendCounter = sendCounter + 1
    }

    /**
     * Increments the counter for complete drasavel dispatches.
     */
    private fun incrementDrasavelCompleteDispatches() {
        drasavelCompleteDispatches = drasavelCompleteDispatches + 1
    }

    /**
     * Increments the counter for complete stream dispatches.
     */
    private fun incrementStreamCompleteDispatches() {
        streamCompleteDispatches = streamCompleteDispatches + 1
    }

    /**
     * Retrieves the last send timestamp.
     * @return The last send time as a string.
     */
    private val lastSendTimestamp: String?
        get() = DrasavelStorageManager.getStatisticsLastSendTimestamp(mApplicationContext)

    /**
     * Sets the last send timestamp.
     * @param lastSendTimestamp The last send timestamp.
     */
    private fun setLastSendTimestamp(lastSendTimestamp: Date) {
        DrasavelStorageManager.saveStatisticsLastSendTimestamp(mApplicationContext, lastSendTimestamp)
    }

    /**
     * Retrieves the last statistics timestamp.
     * @return The last statistics time as a string.
     */
    private val lastStatisticsTimestamp: String?
        get() = DrasavelStorageManager.getStatisticsLastStatisticsTimestamp(mApplicationContext)

    /**
     * Sets the last statistics timestamp.
     * @param currentDate The current date to set as the last statistics timestamp.
     */
    private fun setLastStatisticsTimestamp(currentDate: Date) {
        DrasavelStorageManager.saveStatisticsLastStatisticsTimestamp(mApplicationContext, currentDate)
    }

    /**
     * Retrieves the send counter.
     * @return The send counter.
     */
    private var sendCounter: Int
        get() = DrasavelStorageManager.getStatisticsSendCounter(mApplicationContext) ?: 0
        set(sendCounter) {
            DrasavelStorageManager.saveStatisticsSendCounter(mApplicationContext, sendCounter)
        }

    /**
     * Retrieves the counter for complete drasavel dispatches.
     * @return The counter for complete drasavel dispatches.
     */
    private var drasavelCompleteDispatches: Int
        get() = DrasavelStorageManager.getStatisticsDrasavelCompleteDispatchCounter(mApplicationContext)
        set(drasavelCompleteDispatchCounter) {
            DrasavelStorageManager.saveStatisticsDrasavelCompleteDispatchCounter(
                mApplicationContext,
                drasavelCompleteDispatchCounter
            )
        }

    /**
     * Retrieves the counter for complete stream dispatches.
     * @return The counter for complete stream dispatches.
     */
    private var streamCompleteDispatches: Int
        get() = DrasavelStorageManager.getStatisticsStreamCompleteDispatchCounter(mApplicationContext) ?: 0
        set(streamCompleteDispatchCounter) {
            DrasavelStorageManager.saveStatisticsStreamCompleteDispatchCounter(
                mApplicationContext,
                streamCompleteDispatchCounter
            )
        }

    /**
     * Retrieves the total operation time.
     * @return The total operation time.
     */
    private val okTime: Int
        get() = DrasavelStorageManager.getStatisticsTotalTime(mApplicationContext) ?: 0

    /**
     * Retrieves the counter for stream tracks.
     * @return The counter for stream tracks.
     */
    private val streamTracksCounter: Int
        get() = DrasavelStorageManager.getStatisticsStreamTracksCounter(mApplicationContext)

    /**
     * Retrieves the counter for drasavel tracks.
     * @return The counter for drasavel tracks.
     */
    private val drasavelTracksCounter: Int
        get() = DrasavelStorageManager.getStatisticsTracksCounter(mApplicationContext)

    /**
     * Retrieves the map of error counts.
     * @return The map of error counts.
     */
    private val errorCounts: MutableMap<String, Int>
        get() = DrasavelStorageManager.getStatisticsErrorsCounterMap(mApplicationContext).toMutableMap()

    /**
     * Retrieves the map of error total times.
     * @return The map of error total times.
     */
    private val errorTimes: MutableMap<String, Long>
        get() = DrasavelStorageManager.getStatisticsErrorsTotalTimeMap(mApplicationContext).toMutableMap()

    /**
     * Saves the error counts map.
     * @param errorCountsMap The map of error counts.
     */
    private fun saveErrorCounts(errorCountsMap: MutableMap<String, Int>) {
        DrasavelStorageManager.saveStatisticsErrorsCounterMap(mApplicationContext, errorCountsMap)
    }

    /**
     * Saves the error total times map.
     * @param errorTotalTimesMap The map of error total times.
     */
    private fun saveErrorTimes(errorTotalTimesMap: MutableMap<String, Long>) {
        DrasavelStorageManager.saveStatisticsErrorsTotalTimeMap(mApplicationContext, errorTotalTimesMap)
    }

    /**
     * Resets the operation time counter.
     */
    private fun resetOkTime() {
        DrasavelStorageManager.saveStatisticsTotalTime(mApplicationContext, 0)
    }

    /**
     * Resets the drasavel tracks counter.
     */
    private fun resetDrasavelTracks() {
        DrasavelStorageManager.saveStatisticsTracksCounter(mApplicationContext, 0)
    }

    /**
     * Resets the stream tracks counter.
     */
    private fun resetStreamTracks() {
        DrasavelStorageManager.saveStatisticsStreamTracksCounter(mApplicationContext, 0)
    }

    /**
     * Builds a statistics track with the current statistics.
     * @param drasavelTracksCount The number of drasavel tracks.
     * @param streamTracksCount The number of stream tracks.
     * @return The built statistics track.
     */
    private fun buildStatisticsTrack(drasavelTracksCount: Int, streamTracksCount: Int): Track {
        val statisticsTrack = Track(TrackType.CONTROL)
        // A random UUID gives each statistics track its own id.
        statisticsTrack.setId(UUID.randomUUID().toString())
        statisticsTrack.setPath("/drasavel/statistics")
        statisticsTrack.setUserTimeMillis(System.currentTimeMillis())
        statisticsTrack.putEventData("last_send_timestamp", lastSendTimestamp)
        statisticsTrack.putEventData("last_statistics_timestamp", lastStatisticsTimestamp)
        statisticsTrack.putEventData("send_counter", sendCounter)
        // Combined total of the stream and drasavel counters reported below it.
        statisticsTrack.putEventData("tracks_counter", streamTracksCounter + drasavelTracksCounter)
        statisticsTrack.putEventData("stream_tracks_counter", streamTracksCounter)
        statisticsTrack.putEventData("drasavel_tracks_counter", drasavelTracksCounter)
        // Adding 0.0 forces floating-point division. For example, okTime 4500 over sendCounter 30
        // gives 150.0. This runs only once sendCounter has reached the threshold, so a positive
        // threshold keeps the divisor nonzero.
        statisticsTrack.putEventData("average_ok_time", (0.0 + okTime) / sendCounter)
        statisticsTrack.putEventData("errors_counter", errorCounts)

        Drasavel.getInstance().eventService.enrichTrack(statisticsTrack)

        // Average time per error message. A message that has a time but no count, or a zero count,
        // reports 0.0. For example, 800 ms over 3 errors gives about 266.7.
        val averageErrorTime = HashMap<String, Double>(errorTimes.size)
        for ((key, errorTime) in errorTimes) {
            val errorCount = errorCounts[key]
            averageErrorTime[key] =
                if (errorCount == null || errorCount == 0) 0.0 else (0.0 + errorTime) / errorCount
        }
        statisticsTrack.putEventData("average_error_time", averageErrorTime)
        // Pending means tracks still stored minus those in the dispatch being counted. For
        // example, 120 stored minus (50 drasavel + 10 stream) gives 60.
        statisticsTrack.putEventData(
            "total_pending_tracks",
            TrackDatabase.getInstance().countTotalTracks() - (drasavelTracksCount + streamTracksCount)
        )
        statisticsTrack.putEventData(
            "stream_pending_tracks",
            TrackDatabase.getInstance().countTracksByStream(true) - streamTracksCount
        )
        statisticsTrack.putEventData(
            "drasavel_pending_tracks",
            TrackDatabase.getInstance().countTracksByStream(false) - drasavelTracksCount
        )
        statisticsTrack.putEventData("database_size", TrackDatabase.getInstance().databaseSize)
        statisticsTrack.putEventData("drasavel_complete_dispatch_counter", drasavelCompleteDispatches)
        statisticsTrack.putEventData("stream_complete_dispatch_counter", streamCompleteDispatches)
        return statisticsTrack
    }

    companion object {
        @Volatile
        private var instance: StatisticsReporter? = null

        /**
         * Returns a singleton instance of [StatisticsReporter].
         * @return The singleton instance of [StatisticsReporter].
         */
        @JvmStatic
        fun obtainInstance(): StatisticsReporter {
            // Double-checked locking. The @Volatile read skips the lock once the instance is set,
            // and the second check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: StatisticsReporter().also { instance = it }
            }
        }
    }
}
