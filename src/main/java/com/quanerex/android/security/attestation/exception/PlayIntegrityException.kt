/*
 * Trackable exception that wraps an Exception, not any Throwable, from a failed Play Integrity
 * request under a fixed message.
 */
package com.quanerex.android.security.attestation.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class PlayIntegrityException(exception: Exception) :
    TrackableException(message = "Failed Attestation Play Integrity Request", cause = exception) {
    companion object {
        private const val serialVersionUID = 4254087917692362195L
    }
}
