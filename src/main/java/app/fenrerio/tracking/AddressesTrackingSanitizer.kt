/*
 * Prepares tracking data before it is sent. It fills analytics keys 7 and 8 on both view and event
 * extras, and turns latitude and longitude maps of doubles into maps of strings inside event data.
 * withDefaults and sanitizeEventData are separate entry points, and neither needs the other to run
 * first.
 */
package app.fenrerio.tracking

import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow

object AddressesTrackingSanitizer {

    // Custom dimensions 7 and 8 fall back to "NONE" when they are missing.
    private fun AddressesFloxFlow.TrackingExtras.withDefaultExtras(): AddressesFloxFlow.TrackingExtras {
        // Works on a mutable copy, so the receiver's map is not changed; keys already present keep
        // their values.
        val analytics = this.analytics.toMutableMap()
        if (!analytics.containsKey(7)) {
            analytics[7] = "NONE"
        }
        if (!analytics.containsKey(8)) {
            analytics[8] = "NONE"
        }
        return copy(
            analytics = analytics.toMap(),
        )
    }

    // A map holding only latitude and longitude doubles is sent with its values as strings.
    private fun stringifyLocationValues(value: Any): Any {
        val map = value as? Map<*, *>
        // The key set must be exactly latitude and longitude. An extra key or a non-Double value
        // such as an Int leaves the map unchanged; for example {latitude=1.5, longitude=2.0}
        // becomes {latitude="1.5", longitude="2.0"}.
        val isLocation = map != null && map.keys.toSet() == setOf("latitude", "longitude") && map.values.all {
            it is Double
        }
        return if (map != null && isLocation) {
            map.mapValues {
                it.value.toString()
            }
        } else {
            value
        }
    }

    fun sanitizeEventData(eventData: Map<String, Any>?): Map<String, Any>? {
        // Null input gives null. Only top-level values are checked, so location maps nested deeper
        // are not converted.
        if (eventData == null) return null
        return eventData.mapValues {
            stringifyLocationValues(it.value)
        }
    }

    fun withDefaults(tracking: AddressesFloxFlow.Tracking): AddressesFloxFlow.Tracking = tracking.copy(
        extrasAtViews = tracking.extrasAtViews.withDefaultExtras(),
        extrasAtEvents = tracking.extrasAtEvents.withDefaultExtras(),
    )
}
