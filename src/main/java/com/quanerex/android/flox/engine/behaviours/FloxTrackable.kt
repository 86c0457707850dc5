package com.quanerex.android.flox.engine.behaviours

import com.quanerex.android.flox.engine.storage.FloxStorage
import com.quanerex.android.flox.engine.tracking.FloxTrack
import com.quanerex.android.flox.engine.tracking.FloxTracking

/**
 * Something that sends information to flox for it to send analytics events.
 */
interface FloxTrackable : FloxSource {

    /**
     * Site id.
     */
    val siteId: String?

    /**
     * Tracks, taken from [tracking] by default.
     */
    val tracks: List<FloxTrack<*>>?
        get() = tracking?.tracks

    /**
     * Tracking configuration.
     */
    val tracking: FloxTracking?

    /**
     * Id of the tracked brick.
     */
    val brickId: String?

    /**
     * Data storage
     */
    val storage: FloxStorage<*>?
}
