package com.quanerex.android.security.attestation.playIntegrity.model

import app.attestation.tracking.AttestationTracker

/** The outcome of asking for an attest token: the token's value, or why there is none. */
sealed class AttestationResult(val tracker: AttestationTracker) {
    class FailureRuntime(val message: String?, tracker: AttestationTracker) : AttestationResult(tracker)

    class SuccessNait(val nait: String, tracker: AttestationTracker) : AttestationResult(tracker)
}
