/*
 * Wraps the attestation prepare step as a suspend function object that takes an AttestToken and
 * always uses REFETCH mode.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import com.quanerex.android.security.attestation.RunningMode
import com.quanerex.android.security.attestation.playIntegrity.model.AttestToken
import app.attestation.tracking.AttestationTracker

internal class RetrieveAttestTokenAction(
    private val context: Context,
    private val source: String,
    private val tracker: AttestationTracker
) : suspend (AttestToken) -> Unit {

    override suspend fun invoke(attestToken: AttestToken) {
        // The received token goes in as the last argument, alongside the context, source and
        // tracker fixed at construction.
        AttestationServiceImpl.executePrepare(context, source, RunningMode.REFETCH, tracker, attestToken)
    }
}
