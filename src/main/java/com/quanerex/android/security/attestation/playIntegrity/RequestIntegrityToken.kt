/*
 * On the IO dispatcher, records a signature request for the given attempt index and token type,
 * then requests an integrity token from tokenRepository.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import attestmodel.PlayIntegrityToken
import kotlinx.coroutines.withContext
import app.attestation.tracking.AttestationTracker

private suspend fun AttestationServiceImpl.invokeWithIndex(
    index: Int,
    tracker: AttestationTracker,
    piToken: PlayIntegrityToken,
    context: Context,
) = withContext(dispatcherProvider.io) {
    tracker.trackSignatureRequest(index, piToken.tokenType())
    tokenRepository.requestIntegrityToken(piToken, context)
}
