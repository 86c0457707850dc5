package trackable

import app.tracking.config.TrackableProperties

/**
 * The properties of a task named after its [feature], as the caller's [properties] then set them.
 */
fun buildTrackableProperties(properties: TrackableProperties.() -> Unit, feature: String): TrackableProperties =
    TrackableProperties().apply {
        trackableName = feature
        properties()
    }
