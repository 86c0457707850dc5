/*
 * Lets subclasses copy a map of extra values into a track builder.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

import com.quanerex.android.drasavel.TrackBuilder

abstract class TrackDataWriter {

    protected fun addTrackData(trackBuilder: TrackBuilder, trackData: Map<String, Any?>): TrackBuilder =
        trackBuilder.apply {
            // Entries whose value is null are skipped. The same builder is returned, so calls can
            // be chained.
            trackData.forEach { (key, value) ->
                value?.let {
                    trackBuilder.putValue(key, it)
                }
            }
        }
}
