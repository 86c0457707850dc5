/*
 * Collects distinct Flox event types while a remote feature flag allows it, and sends them as one
 * record tagged with a module name. The single process-wide instance is created lazily. Callers
 * track, then flush, then clear: flush leaves the buffer intact, so skipping clear resends the
 * same types.
 */
package app.tracking2

import appconfig.AppConfigHolder
import monitoring.AppMonitor
import android.content.Context
import tracking.AppMonitoringTracker as LogSender
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import flox.records.EventsRecord

class AppMonitoringTracker internal constructor(
    private val context: Context,
    private val appMonitoreable: AppMonitor,
    private val featureFlagChecker: FeatureFlagChecker,
    private val logSender: LogSender
) : EventBuffer {
    companion object  {
        @Volatile
        private var instance: AppMonitoringTracker? = null

        @JvmStatic
        fun getOrCreate(context: Context): AppMonitoringTracker {
            // The volatile field plus a second check under the lock keeps racing threads from
            // building two trackers.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val appMonitor = AppConfigHolder
                    AppMonitoringTracker(context,
                        appMonitoreable = appMonitor,
                        featureFlagChecker = FeatureFlagChecker,
                        logSender = LogSender(appMonitor)).
                    also { instance = it }
                }
            }
        }
    }

    /**
     * Being a set, it keeps each event type once: three clicks and one view give two entries.
     */
    private val pendingEvents = mutableSetOf<String>()

    fun trackEvent(event: FloxEvent<*>) {
        // The flag is read on every call, so events arriving while it is off are dropped rather
        // than held back.
        if (!checkFlagState()) {
            return
        }
        pendingEvents.add(event.type)
    }

    override suspend fun flush(floxModule: String) {
        // No record is sent when nothing was buffered.
        if (pendingEvents.isEmpty()) {
            return
        }
        val record = EventsRecord(floxModule, pendingEvents.toList())
        logSender.track(record)
    }

    override fun clear() {
        pendingEvents.clear()
    }

    private fun checkFlagState() =
        featureFlagChecker.isFeatureEnabled(
            context, "flox_android_is_tracking_events_appMonitoring_enabled", false
        )

}
