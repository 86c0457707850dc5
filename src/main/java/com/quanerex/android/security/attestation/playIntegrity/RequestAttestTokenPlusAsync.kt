/*
 * Loads a token from attestPlusService within retryConfig's timeout. If the timeout elapses, it
 * returns the lowercase TIMEOUT_ATTESTATION_PLUS name instead.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import com.quanerex.android.security.attestation.playIntegrity.utils.Errors
import com.quanerex.android.security.attestation.playIntegrity.utils.lowercaseName
import kotlinx.coroutines.withTimeoutOrNull

private suspend fun AttestationServiceImpl.requestAttestTokenPlusAsync(
    context: Context,
    source: String,
) = withTimeoutOrNull(retryConfig.timeoutMillis) {
    attestPlusService.loadToken(context, source)
} ?: Errors.TIMEOUT_ATTESTATION_PLUS.lowercaseName
