/*
 * Forwards attestation network calls to the injected repository, passing each request and its
 * timeout in milliseconds unchanged. It adds no retry, mapping or error handling, so exceptions
 * from the data source reach the caller as they are.
 */
package com.quanerex.android.security.attestation.playIntegrity.repository

import attestation.AttestationRepository
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.AttestTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.TokenCreatedResponse

internal class PlayIntegrityRemoteRepository(private val dataSource: AttestationRepository) {

    @Throws(Exception::class)
    suspend fun associateToken(request: AssociateTokenRequest, timeoutInMilliSeconds: Long) =
        dataSource.associateToken(request, timeoutInMilliSeconds)

    @Throws(Exception::class)
    suspend fun attestToken(
        request: AttestTokenRequest,
        timeoutInMilliSeconds: Long
    ): TokenCreatedResponse = dataSource.attestToken(request, timeoutInMilliSeconds)
}
