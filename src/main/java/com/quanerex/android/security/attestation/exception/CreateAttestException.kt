/*
 * Trackable exception that wraps any throwable from a failed create attest request under a fixed
 * message.
 */
package com.quanerex.android.security.attestation.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class CreateAttestException(exception: Throwable) :
    TrackableException(message = "Failed Create Attest Request", cause = exception) {
    companion object {
        private const val serialVersionUID = 4254087917692362195L
    }
}
