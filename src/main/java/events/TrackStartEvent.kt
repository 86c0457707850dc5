/*
 * Event that makes EventReceiver record the current elapsed time as the start of its properties.
 */
package events

import app.tracking.config.TrackableProperties
import app.tracking.event.TrackEvent
import com.quanerex.android.startupinitializer.application.processor.TrackBuffer

internal class TrackStartEvent(
    override val properties: TrackableProperties,
    override val trackBuffer: TrackBuffer
) : TrackEvent
