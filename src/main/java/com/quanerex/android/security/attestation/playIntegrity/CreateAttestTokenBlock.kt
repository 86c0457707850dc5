/*
 * Requests a new attest token on the I/O dispatcher held by AttestationServiceImpl, after
 * recording the attempt as a nonce request. The timeout comes from TimeoutProvider, which uses the
 * shared retry config and the context.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import app.attestation.tracking.AttestationTracker
import com.quanerex.android.security.attestation.playIntegrity.model.AttestTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.TokenCreatedResponse
import com.quanerex.android.security.attestation.playIntegrity.utils.TimeoutProvider
import kotlinx.coroutines.withContext

internal suspend fun createAttestTokenBlock(
    tracker: AttestationTracker,
    attempt: Int,
    attestTokenRequest: AttestTokenRequest,
    context: Context
): TokenCreatedResponse =
    withContext(AttestationServiceImpl.dispatcherProvider.getIoDispatcher()) {
        // Tracking comes before the repository call, so the attempt is counted even if that call
        // throws.
        tracker.trackNonceRequest(attempt)
        AttestationServiceImpl.attestTokenRepository.attestToken(
            attestTokenRequest, TimeoutProvider(
                AttestationServiceImpl.retryConfig
            ).getTimeout(
                context
            )
        )
    }
