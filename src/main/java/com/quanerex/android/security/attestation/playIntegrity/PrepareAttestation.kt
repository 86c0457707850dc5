/*
 * Prepares attestation for one source and never lets an Exception escape. It first configures the
 * shared retryConfig on AttestationServiceImpl, then warms up Play Integrity and runs a one-off
 * pass, but only for the "configuration" source when prepare is enabled. Next it runs a PREFETCH
 * pass with the stored attest token, followed by a retry pass. Both one-off and retry passes need
 * a non-null nonce and seed, read after configure.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import app.attestation.tracking.AttestationTracker
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.security.attestation.RunningMode
import com.quanerex.android.security.attestation.commons.letIfNotNull
import com.quanerex.android.security.attestation.playIntegrity.utils.Errors
import com.quanerex.android.security.attestation.playIntegrity.utils.lowercaseName

internal suspend fun prepareAttestation(context: Context, source: String) {
    try {
        AttestationServiceImpl.apply {
            // configure runs first because the tracker and both letIfNotNull blocks read
            // retryConfig.nonce and seed only after this call.
            retryConfig.configure(context, source)
            val tracker = AttestationTracker(source, retryConfig.nonce)

            if (source == "configuration" && retryConfig.isPrepareEnabled()) {
                try {
                    tracker.trackPrepareRequest(1)
                    tokenRepository.preparePlayIntegrity(context)
                    tracker.trackPrepareFinish()
                } catch (e: Exception) {
                    // A failed warm-up is only tracked, and the one-off pass and prefetch still
                    // run.
                    tracker.trackPrepareFail(e.message)
                }
                // Runs only when both nonce and seed are available
                Pair(retryConfig.nonce, retryConfig.seed).letIfNotNull { (nonce, seed) ->
                    prepareAttestationOnce(context, source, nonce, seed)
                }
            }

            val attestToken = linkSeedRepository.getAttestToken()

            // The PREFETCH pass runs for every source, including when the once-pass was skipped.
            executePrepare(context, source, RunningMode.PREFETCH, tracker, attestToken)

            Pair(retryConfig.nonce, retryConfig.seed).letIfNotNull { (nonce, seed) ->
                prepareAttestationRetry(context, source, nonce, seed)
            }
        }
    } catch (e: Exception) {
        CrashTracker.logException(
            TrackableException(lowercaseName(Errors.ATTESTATION_FAILED), e)
        )
    }
}
