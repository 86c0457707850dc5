/*
 * Collects the tracks that DefaultTrackProcessor reads, split into three stages.
 */
package com.quanerex.android.startupinitializer.application.processor

import app.tracking.config.TrackConfigurable
import java.util.concurrent.CopyOnWriteArrayList

class TrackBuffer {
    /**
     * Copy-on-write lists let tracks be added while the processor iterates over them, without a
     * ConcurrentModificationException.
     */
    val primaryTracks: MutableList<TrackConfigurable> = CopyOnWriteArrayList()
    val secondaryTracks: MutableList<TrackConfigurable> = CopyOnWriteArrayList()
    val finalTracks: MutableList<TrackConfigurable> = CopyOnWriteArrayList()

    fun clear() {
        primaryTracks.clear()
        secondaryTracks.clear()
        finalTracks.clear()
    }
}
