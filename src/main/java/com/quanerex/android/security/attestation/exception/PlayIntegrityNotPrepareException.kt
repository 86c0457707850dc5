/*
 * Trackable exception that carries only a fixed not-prepared message and no cause.
 */
package com.quanerex.android.security.attestation.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class PlayIntegrityNotPrepareException :
    TrackableException(message = "Not Prepare Attestation Play Integrity Request") {
    companion object {
        private const val serialVersionUID = 4254087917692362195L
    }
}
