/*
 * Declares one callback through which each TrackEvent is handed on for handling.
 */
package app.tracking.receiver

import app.tracking.event.TrackEvent

interface TrackReceiver {
    fun receive(event: TrackEvent)
}
