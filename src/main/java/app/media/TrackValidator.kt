/*
 * Accepts any track that is not TrackConfigurable; a configurable track passes only if its
 * properties mark it trackable and its trackableName is not blank, so a name of "  " fails.
 */
package app.media

import app.tracking.config.TrackConfigurable
import app.tracking.config.TrackConfigurationBase

class TrackValidator {
    fun isValidTrack(track: TrackConfigurationBase): Boolean {
        val isTrackConfiguration = track is TrackConfigurable
        if (!isTrackConfiguration) return true
        val properties = (track as TrackConfigurable).properties
        return properties.isTrackable && properties.trackableName.isNotBlank()
    }
}
