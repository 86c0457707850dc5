/*
 * Turns an AttestationResult into the token string callers send, choosing per result kind whether
 * to reuse, process or fall back.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import app.attestation.tracking.AttestationTracker
import kotlinx.coroutines.launch
import attest.AttestationResult

internal suspend fun AttestationServiceImpl.processResponseAttestToken(
    attestTokenResult: AttestationResult,
    context: Context,
    tracker: AttestationTracker,
    source: String,
): String {
    // Cached and fresh successes both mark the token used and finish in processSuccessAttestToken.
    // A failure seed-signs its own token only when one is present and seeding is enabled;
    // otherwise, or if that chain gives null, it returns fallbackToken.
    return when (attestTokenResult) {
        is AttestationResult.CachedAttestation -> {
            val attestToken = attestTokenResult.attestToken
            attestToken.changeUse()
            tracker.trackSignatureReuse()
            processSuccessAttestToken(attestToken, context, source, tracker)
        }
        is AttestationResult.AttestationSuccess -> {
            val attestToken = attestTokenResult.response.attestToken
            attestToken.changeUse()
            // The fresh response is handled on scope in the background, so the return does not
            // wait for it.
            scope.launch {
                processAttestTokenResponse(context, attestTokenResult.response, tracker)
            }
            processSuccessAttestToken(attestToken, context, source, tracker)
        }
        is AttestationResult.AttestationFailure -> {
            (attestTokenResult.attestToken?.takeIf { retryConfig.isSeedEnabled() }
                ?.token?.signWithSeed(retryConfig.shouldSignWithSeed())) ?: attestTokenResult.fallbackToken
        }
    }
}
