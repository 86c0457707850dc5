/*
 * Asks the shared attestation service for an attestation for the given source and the two values,
 * in order, with a timeout derived from the retry config and the context.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import com.quanerex.android.security.attestation.playIntegrity.utils.TimeoutProvider

internal suspend fun prepareAttestationCallback1(context: Context, source: String, firstValue: String, secondValue: String) =
    AttestationServiceImpl.attestPlusService.requestAttestation(
        context, source, TimeoutProvider(
            AttestationServiceImpl.retryConfig
        ).getTimeout(
            context
        ), firstValue, secondValue
    )
