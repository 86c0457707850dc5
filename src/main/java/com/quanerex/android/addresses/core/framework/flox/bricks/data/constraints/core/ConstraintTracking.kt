package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsEventTrack
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsTrack
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrack
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrackData
import com.quanerex.android.flox.engine.tracking.FloxTrack
import flox.extensions.createDrasavelTrack
import flox.extensions.createDrasavelTrackData
import flox.extensions.createEventTrack
import flox.extensions.createEventTrackData
import flox.extensions.createTrack
import flox.extensions.sendTracks
import java.io.Serializable

/**
 * Object class for tracking a constraint according to its configuration
 *
 * @param types the types list that defines in which moments the tracks are sent
 * @param tracks the list of tracks to be executed
 */
@Model
class ConstraintTracking(
    val types: List<Type>,
    private val tracks: List<FloxTrack<*>>
) : Serializable {

    /**
     * Kept out of Java serialization. After deserialization it is null and createGson rebuilds it
     * on demand.
     */
    @Transient
    private var _gson: Gson? = null

    private fun decorateTrack(floxTrack: FloxTrack<*>, errorMessage: String?, value: Any?): FloxTrack<*> {
        // Event tracks get the error message as label when they have none
        fun trackError(track: FloxGoogleAnalyticsTrack) = when (val trackData = track.data) {
            is FloxGoogleAnalyticsEventTrack -> {
                // A label already set on the event is kept. The error message only fills in a
                // missing one.
                val eventLabel = trackData.data.label ?: errorMessage
                trackData.createEventTrack(data = trackData.data.createEventTrackData(label = eventLabel))
            }
            else -> trackData
        }

        fun drasavelTrackError(track: FloxDrasavelTrack): FloxDrasavelTrackData {
            val data: FloxDrasavelTrackData = track.data
            // Adding the pair replaces any existing "label" entry in eventData. A null error
            // message is sent as "".
            val eventData = data.eventData.orEmpty() + (DRASAVEL_LABEL_KEY to errorMessage.orEmpty())
            // Strings are sent as they are. Other values become JSON with snake_case field names,
            // so a field fooBar is written as foo_bar. A null value ends up as "".
            val valueText = value?.let { it as? String ?: createGson().toJson(it) }

            return data.createDrasavelTrackData(eventData = eventData + (DRASAVEL_VALUE_KEY to valueText.orEmpty()))
        }

        // Track kinds other than Google Analytics and Drasavel are sent unchanged.
        return when (floxTrack) {
            is FloxGoogleAnalyticsTrack -> floxTrack.createTrack(data = trackError(floxTrack))
            is FloxDrasavelTrack -> floxTrack.createDrasavelTrack(data = drasavelTrackError(floxTrack))
            else -> floxTrack
        }
    }

    /**
     * Built lazily, so a deserialized instance recreates the Gson on first use.
     */
    private fun createGson(): Gson {
        if (_gson == null) {
            _gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        }
        return _gson!!
    }

    fun sendTracks(flox: Flox, type: Type, errorMessage: String?, value: Any?) {
        // Nothing is sent unless type is listed in types. A type listed twice still sends each
        // track only once.
        types.firstOrNull { it == type }?.let {
            tracks.map { decorateTrack(it, errorMessage, value) }.sendTracks(flox)
        }
    }

    /**
     * Equality covers only types and tracks. The cached Gson does not affect it, and hashCode uses
     * the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConstraintTracking) return false

        if (types != other.types) return false
        if (tracks != other.tracks) return false

        return true
    }

    override fun hashCode(): Int {
        var result = types.hashCode()
        result = 31 * result + tracks.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConstraintTracking(types=$types, tracks=$tracks)"
    }

    /**
     * Enum class for [ConstraintTracking.types]
     */
    enum class Type {
        /**
         * The tracking is sent for immediate constraints
         */
        IMMEDIATE,

        /**
         * The tracking is sent for triggered constraints
         */
        TRIGGERED
    }

    companion object {
        /**
         * Key for the error message field in DRASAVEL analytics trackings
         */
        private const val DRASAVEL_LABEL_KEY = "label"

        /**
         * Key for the value field in the constraint in DRASAVEL analytics trackings
         */
        private const val DRASAVEL_VALUE_KEY = "value"
    }
}
