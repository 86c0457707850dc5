/*
 * Declares the Retrofit call that verifies a reauthentication operation, sending the API version
 * and attestation token as headers and the context as JSON body.
 */
package app.reauth4

import authtag.Authenticated
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import com.quanerex.android.security.native_reauth.domain.ReauthenticationContext
import com.quanerex.android.security.native_reauth.domain.TransactionResponse
import retrofit2.Response

interface ReauthApiService {

    @Authenticated
    @POST("mobile_reauth/operation/{operation_id}/verify")
    suspend fun verifyOperation(
        @Header("X-API-REAUTH-VERSION") reauthApiVersion: String,
        @Header("X-REAUTH-ATTESTATION-TOKEN") attestationToken: String,
        @Path("operation_id") operationId: String,
        @Body reauthenticationContext: ReauthenticationContext
    ): Response<TransactionResponse>

}
