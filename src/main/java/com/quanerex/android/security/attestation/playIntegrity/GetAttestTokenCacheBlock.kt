/*
 * Passes the given token straight to the supplied suspend callback and returns the callback's Unit
 * result, without reading any cache.
 */
package com.quanerex.android.security.attestation.playIntegrity

import com.quanerex.android.security.attestation.playIntegrity.model.AttestToken

internal suspend fun getAttestTokenCacheBlock(
    callbackPrepare: suspend (AttestToken) -> (Unit),
    attestToken: AttestToken
) =
    callbackPrepare(attestToken)
