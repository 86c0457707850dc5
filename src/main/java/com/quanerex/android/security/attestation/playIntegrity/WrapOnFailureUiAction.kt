/*
 * Reports a fixed error string to an AttestationCallback when invoked, running the callback on the
 * default dispatcher from AttestationServiceImpl's dispatcher provider.
 */
package com.quanerex.android.security.attestation.playIntegrity

import kotlinx.coroutines.withContext
import app.attestation.tracking.AttestationCallback

internal class WrapOnFailureUiAction(
    private val callback: AttestationCallback,
    private val error: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        val dispatcherProvider = AttestationServiceImpl.dispatcherProvider

        // The callback runs on this dispatcher, not the caller's, and invoke suspends until
        // onError returns.
        withContext(dispatcherProvider.getDefaultDispatcher()) {
            callback.onError(error)
        }
    }
}
