/*
 * Trackable exception for a failed Play Integrity prepare step; its message appends the cause's
 * message and prints null when that message is absent.
 */
package com.quanerex.android.security.attestation.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class PlayIntegrityPrepareException(exception: Exception) :
    TrackableException(
        message = "Failed Attestation Play Integrity Prepare: ${exception.message}",
        cause = exception
    ) {
    companion object {
        private const val serialVersionUID = 4254087917692362195L
    }
}
