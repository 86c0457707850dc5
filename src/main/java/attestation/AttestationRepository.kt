/*
 * Sends the attestation requests for token association, token attestation and public key retrieval
 * through an API object that AttestationAdapter returns for the timeout passed to each call. Every
 * method asks the adapter for that API again rather than holding one, so each request can carry
 * its own timeout.
 */
package attestation

import attestation.api.AttestationAdapter
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyRequest
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyResponse
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenResponse
import com.quanerex.android.security.attestation.playIntegrity.model.AttestTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.TokenCreatedResponse
import retrofit2.Response

class AttestationRepository(private val adapter: AttestationAdapter) {
    /**
     * Only this call returns the raw Retrofit Response, so callers see the HTTP status and must
     * check it; the other two return the parsed body, where Retrofit throws HttpException on a
     * non-2xx status.
     */
    suspend fun associateToken(
        request: AssociateTokenRequest,
        timeout: Long
    ): Response<AssociateTokenResponse> {
        return adapter.getApi(timeout).associate(request)
    }

    suspend fun attestToken(
        request: AttestTokenRequest,
        timeout: Long
    ): TokenCreatedResponse {
        return adapter.getApi(timeout).attest(request)
    }

    suspend fun getPublicKey(
        request: PublicKeyRequest,
        timeout: Long
    ): PublicKeyResponse {
        return adapter.getApi(timeout).publicKey(request)
    }
}
