/*
 * Trackable exception that wraps any throwable from a failed attestation associate request under a
 * fixed message.
 */
package com.quanerex.android.security.attestation.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class AttestationAssociateException(exception: Throwable) :
    TrackableException(message = "Failed Attestation Associate Request", cause = exception) {
    companion object {
        private const val serialVersionUID = 4254087917692362195L
    }
}
