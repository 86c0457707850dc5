package events

import android.os.SystemClock
import app.tracking.config.TrackConfigurable
import app.tracking.config.TrackableProperties
import app.tracking.event.TrackEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * Times each task from its start event to its end event and adds the timed track to the buffer.
 */
internal class EventReceiver : EventChannel {

    private val startTimes = ConcurrentHashMap<TrackableProperties, Long>()

    override fun receive(event: TrackEvent) {
        when (event) {
            is TrackStartEvent -> startTimes[event.properties] = SystemClock.elapsedRealtime()
            is TrackEndEvent -> startTimes.remove(event.properties)?.let { start ->
                event.trackBuffer.primaryTracks.add(TrackConfigurable(event.properties, SystemClock.elapsedRealtime() - start))
            }
        }
    }
}
