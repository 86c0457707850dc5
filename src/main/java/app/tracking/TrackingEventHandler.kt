/*
 * Passes each tracking event straight to the injected receiver without changing it.
 */
package app.tracking

import app.tracking.event.TrackEvent
import app.tracking.receiver.TrackReceiver
import com.quanerex.android.startupinitializer.application.processor.TrackBuffer

class TrackingEventHandler(
	val trackBuffer: TrackBuffer,
	private val receiver: TrackReceiver
) {

	fun handle(event: TrackEvent) {
		receiver.receive(event)
	}

}
