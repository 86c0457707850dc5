/*
 * Produces an AttestationResult within retryConfig's timeout. It returns a cached token when
 * keepIfValid accepts the repository's token, and otherwise creates a new one using that token's
 * nonce.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import attestmodel.AttestToken
import attestmodel.AttestationResult
import attestmodel.AttestationResult.AttestationFailure
import attestmodel.AttestationResult.CachedAttestation
import attestmodel.AttestationResult.CreatedAttestation
import com.quanerex.android.security.attestation.playIntegrity.utils.Errors
import com.quanerex.android.security.attestation.playIntegrity.utils.lowercaseName
import kotlinx.coroutines.withTimeoutOrNull
import app.attestation.tracking.AttestationTracker

private suspend fun AttestationServiceImpl.requestAttestTokenAsync(
    context: Context,
    source: String,
    tracker: AttestationTracker,
): AttestationResult {
    // Declared outside the timeout block so that the timeout failure can still carry whatever
    // discardIfValid returned before time ran out.
    var attestTokenUsedCache: AttestToken? = null
    return withTimeoutOrNull(retryConfig.timeoutMillis) {
        val result = attestRepo.getAttestToken()
        result?.keepIfValid()?.let {
            return@withTimeoutOrNull CachedAttestation(it)
        }
        attestTokenUsedCache = result?.discardIfValid()
        // Any exception from createAttestToken becomes a CREATED_FAILED_ATTESTATION failure
        // instead of propagating. When the repository has no token, a null nonce is passed.
        runCatching { CreatedAttestation(createAttestToken(context, result?.nonce, source, tracker)) }
            .getOrDefault(AttestationFailure(Errors.CREATED_FAILED_ATTESTATION.lowercaseName, attestTokenUsedCache))
    } ?: AttestationFailure((Errors.ATTESTATION_TIMEOUT).lowercaseName, attestTokenUsedCache)
}
