/*
 * Sends an associate-token request on the I/O dispatcher held by AttestationServiceImpl. It first
 * records the attempt number with the tracker, then calls the shared token repository with a
 * timeout that TimeoutProvider works out from the shared retry config and the context.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import app.attestation.tracking.AttestationTracker
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenResponse
import com.quanerex.android.security.attestation.playIntegrity.utils.TimeoutProvider
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun associateAttestTokenBlock(
    tracker: AttestationTracker,
    attempt: Int,
    associateTokenRequest: AssociateTokenRequest,
    context: Context
): Response<AssociateTokenResponse> =
    withContext(AttestationServiceImpl.dispatcherProvider.getIoDispatcher()) {
        tracker.trackAssociateRequest(attempt)
        // The Retrofit Response is returned as it is, without a success check, and the timeout is
        // computed again on each call.
        AttestationServiceImpl.attestTokenRepository.associateToken(
            associateTokenRequest, TimeoutProvider(
                AttestationServiceImpl.retryConfig
            ).getTimeout(
                context
            )
        )
    }
