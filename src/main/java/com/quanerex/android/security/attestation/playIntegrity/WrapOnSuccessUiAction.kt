/*
 * Passes a token held in a shared Ref.ObjectRef to an AttestationCallback's onSuccess, running on
 * AttestationServiceImpl's default dispatcher.
 */
package com.quanerex.android.security.attestation.playIntegrity

import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import app.attestation.tracking.AttestationCallback

internal class WrapOnSuccessUiAction(
    private val callback: AttestationCallback,
    private val finalToken: Ref.ObjectRef<String>
) : suspend () -> Unit {

    override suspend fun invoke() {
        val instance = AttestationServiceImpl

        withContext(instance.dispatcherProvider.getDefaultDispatcher()) {
            // The ref is read only when invoke runs, so the callback gets whatever value was last
            // written to it, even after construction.
            callback.onSuccess(finalToken.element)
        }
    }
}
