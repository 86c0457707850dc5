/*
 * Finishes a successful token by seed-signing it in place, starting a background REFETCH prepare,
 * and returning the signed string.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import app.attestation.tracking.AttestationTracker
import kotlinx.coroutines.launch
import attest.AttestToken
import com.quanerex.android.security.attestation.RunningMode

internal suspend fun AttestationServiceImpl.processSuccessAttestToken(
    attestToken: AttestToken,
    context: Context,
    source: String,
    tracker: AttestationTracker,
): String {
    // The AttestToken is changed in place, so the REFETCH pass below receives the signed token.
    attestToken.token = attestToken.token.signWithSeed(retryConfig.shouldSignWithSeed())

    scope.launch {
        executePrepare(context, source, RunningMode.REFETCH, tracker, attestToken)
    }

    return attestToken.token
}
