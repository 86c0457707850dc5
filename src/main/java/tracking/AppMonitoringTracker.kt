/*
 * Reports each module record as a DEBUG log entry sent through the monitor's log service. The
 * entry's title, type label and attribute key are chosen by matching the record against its two
 * subtypes. The record then builds the attributes from that key and label.
 */
package tracking

import com.quanerex.android.app_monitoring.core.services.logs.LogSeverityLevel
import app.logging.LogEntry
import monitoring.AppMonitor
import flox.records.BricksRecord
import flox.records.EventsRecord
import flox.records.ModuleRecord

class AppMonitoringTracker(
    private val monitor: AppMonitor,
) : Tracker{
    override suspend fun <T> track(track: ModuleRecord<T>) {
        val log = buildLogEntry(track = track)

        monitor.logService().log(log)
    }

    private fun <T> buildLogEntry(track: ModuleRecord<T>): LogEntry {
        val title = trackTitle(track)
        // Created only to travel with the entry and never thrown; its message is the title plus a
        // fixed suffix.
        val throwable = Throwable("$title - fake error to send parameters in the log")
        val type = trackTypeLabel(track)
        val key = trackKey(track)
        val data = track.toMap(key, type)

        return LogEntry(
            severity = LogSeverityLevel.DEBUG,
            message = title,
            throwable = throwable,
            attributes = data
        )
    }

    /**
     * These when blocks have no else branch, so a new record subtype will not compile until each
     * of the three gets a case.
     */
    private fun trackTypeLabel(track: ModuleRecord<*>): String =
        when (track) {
            is EventsRecord -> "events"
            is BricksRecord -> "bricks"
        }

    private fun trackKey(track: ModuleRecord<*>) =
        when (track) {
            is EventsRecord -> eventsKey
            is BricksRecord -> bricksKey
        }

    private fun trackTitle(track: ModuleRecord<*>) =
        when (track) {
            is EventsRecord -> "flox-android - events performed"
            is BricksRecord -> "flox-android - bricks registered"
        }


    companion object {
        private const val bricksKey = "bricks_registered"
        private const val eventsKey = "events_performed"
    }
}
