/*
 * Copy helpers for Flox tracking models: each create function builds a new track or track data
 * object. Its arguments default to the receiver's current fields, so callers pass only what
 * changes. Tracks go out in one batch through FloxAnalyticsTracker, and toDimensions removes the
 * null values from an extras map.
 */
package flox.extensions

import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxDataParam
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsEventTrack
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsEventTrackData
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsTrack
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsTrackData
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrack
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrackData
import com.quanerex.android.flox.engine.tracking.FloxTrack
import com.quanerex.android.flox.engine.tracking.DrasavelExperiment
import app.fenrerio.tracking.FloxAnalyticsTracker

/**
 * With no arguments it rebuilds the same dimensions and data, and passing dimensions = null gives
 * a track without dimensions.
 */
internal fun FloxGoogleAnalyticsEventTrack.createEventTrack(
    dimensions: Map<Int, String>? = this.dimensions,
    data: FloxGoogleAnalyticsEventTrackData = this.data
) = FloxGoogleAnalyticsEventTrack(
    dimensions,
    data
)

internal fun FloxGoogleAnalyticsEventTrackData.createEventTrackData(
    category: String = this.category,
    action: String = this.action,
    label: String? = this.label
) = FloxGoogleAnalyticsEventTrackData(
    category,
    action,
    label
)

/**
 * None of the receiver's fields are read, so the new track holds only the given data.
 */
internal fun FloxGoogleAnalyticsTrack.createTrack(data: FloxGoogleAnalyticsTrackData<*>) = FloxGoogleAnalyticsTrack(data)

internal fun FloxDrasavelTrack.createDrasavelTrack(data: FloxDrasavelTrackData) = FloxDrasavelTrack(data)

/**
 * The experiments and localDataParams parameters default to the receiver's experiment and
 * localData fields, whose names differ.
 */
internal fun FloxDrasavelTrackData.createDrasavelTrackData(
    type: String? = this.type,
    path: String = this.path,
    experiments: DrasavelExperiment? = this.experiment,
    eventData: Map<String, Any?>? = this.eventData,
    localDataParams: ArrayList<FloxDataParam>? = this.localData
) = FloxDrasavelTrackData(
    type,
    path,
    experiments,
    eventData,
    localDataParams
)

/**
 * Passes the whole list to trackAll in a single call together with the Flox instance.
 */
internal fun List<FloxTrack<*>>.sendTracks(flox: Flox) {
    FloxAnalyticsTracker.trackAll(flox, this)
}

/**
 * The entries of a tracking extras map that have a value, the form the trackers take them in.
 */
internal fun <K, V : Any> Map<K, V?>.toDimensions(): Map<K, V> =
    mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
