package app.tracking.event

import app.tracking.config.TrackableProperties
import com.quanerex.android.startupinitializer.application.processor.TrackBuffer

/**
 * A point in a tracked start-up task, with the buffer its track goes to.
 */
interface TrackEvent {
    val properties: TrackableProperties
    val trackBuffer: TrackBuffer
}
