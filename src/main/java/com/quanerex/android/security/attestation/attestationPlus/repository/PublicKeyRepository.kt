/*
 * Passes a public key request and a caller-chosen timeout straight to an AttestationRepository and
 * returns its response unchanged.
 */
package com.quanerex.android.security.attestation.attestationPlus.repository

import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyRequest
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyResponse
import attestation.AttestationRepository

internal class PublicKeyRepository(
    private val dataSource: AttestationRepository,
) {
    @Throws(Exception::class)
    suspend fun fetchPublicKey(
        request: PublicKeyRequest,
        timeout: Long
    ): PublicKeyResponse {
        // Any exception from the data source reaches the caller unchanged, because nothing here
        // catches or retries it.
        return dataSource.getPublicKey(request, timeout)
    }
}
