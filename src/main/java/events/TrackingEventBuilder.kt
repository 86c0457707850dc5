package events

import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder

/**
 * Holds one camera event at a time; send tracks it once.
 */
class TrackingEventBuilder : BaseTrackBuilder<TrackingEvent, TrackingEventBuilder>() {

    override fun toTrackBuilder(baseTrack: TrackingEvent): TrackingEventBuilder {
        track = baseTrack
        return this
    }

    fun send() {
        track?.let { createTrackBuilder(it.pathTrack, it.challengeId, it.groupId).send() }
        track = null
    }
}
