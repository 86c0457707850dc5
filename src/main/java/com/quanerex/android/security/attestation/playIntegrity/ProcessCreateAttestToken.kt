/*
 * Requests the attest token and the plus token concurrently within one coroutineScope, then
 * returns them as a pair: first the processed attest token, then the raw plus token.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import app.attestation.tracking.AttestationTracker
import kotlinx.coroutines.coroutineScope

internal suspend fun processCreateAttestToken(
    context: Context,
    source: String,
    tracker: AttestationTracker,
): Pair<String, String> {
    return coroutineScope {
        AttestationServiceImpl.run {
            // Both requests start before either await, so they overlap, and the scope returns only
            // after both finish.
            val attestTokenDeferred = requestAttestTokenAsync(this@coroutineScope, context, source, tracker)
            val attestTokenPlusDeferred = requestAttestTokenPlusAsync(this@coroutineScope, context, source)

            val attestToken = processResponseAttestToken(attestTokenDeferred.await(), context, tracker, source)
            val attestTokenPlus = attestTokenPlusDeferred.await()

            Pair(attestToken, attestTokenPlus)
        }
    }
}
