/*
 * Declares the attestation server's three POST calls as Retrofit suspend functions.
 * AttestationAdapter builds the client, adding the base URL and the per-call timeouts. Each
 * request object is sent as the call's body.
 */
package attestation.api

import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyRequest
import com.quanerex.android.security.attestation.attestationPlus.model.PublicKeyResponse
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenResponse
import com.quanerex.android.security.attestation.playIntegrity.model.AttestTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.TokenCreatedResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The attestation server: attest tokens, their association with Play Integrity, the plus key. */
interface AttestationApi {
    @POST("security/attestation/token")
    suspend fun attest(@Body request: AttestTokenRequest): TokenCreatedResponse

    /**
     * Returning Response lets the caller read a failing status and its error body. By contrast,
     * attest and publicKey throw on a non-success status.
     */
    @POST("security/attestation/associate")
    suspend fun associate(@Body request: AssociateTokenRequest): Response<AssociateTokenResponse>

    @POST("security/attestation/public_key")
    suspend fun publicKey(@Body request: PublicKeyRequest): PublicKeyResponse
}
