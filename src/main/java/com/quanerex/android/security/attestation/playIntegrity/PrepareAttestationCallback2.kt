/*
 * Does the same as prepareAttestationCallback1: it requests an attestation for the source and the
 * two values, with a timeout taken from the retry config and the context.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import com.quanerex.android.security.attestation.playIntegrity.utils.TimeoutProvider

internal suspend fun prepareAttestationCallback2(context: Context, source: String, firstValue: String, secondValue: String) =
    AttestationServiceImpl.attestPlusService.requestAttestation(
        context, source, TimeoutProvider(
            AttestationServiceImpl.retryConfig
        ).getTimeout(
            context
        ), firstValue, secondValue
    )
