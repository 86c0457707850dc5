/*
 * Retrofit interface for enrollment public keys. PUT and POST on the same path update or save a
 * key, each sending authorization, Signature and user-id headers with a JSON body, and a GET on
 * another path fetches a key.
 */
package enrollment.api

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentGetPublicKeyResponse
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSavePublicKeyBody
import com.quanerex.android.authentication_enrollment.data.model.EnrollmentUpdatePublicKeyBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

internal interface EnrollmentPublicKeyApi {

    @PUT("enrollment/public-key")
    suspend fun updatePublicKey(@Header("authorization") authorization: String, @Header("Signature") signature: String, @Header("user-id") userId: String, @Body body: EnrollmentUpdatePublicKeyBody): Response<Void>

    @POST("enrollment/public-key")
    suspend fun savePublicKey(@Header("authorization") authorization: String, @Header("Signature") signature: String, @Header("user-id") userId: String, @Body body: EnrollmentSavePublicKeyBody): Response<Void>

    /**
     * Unlike the others, this returns the parsed body directly, so a non-2xx response throws an
     * HttpException instead of being returned.
     */
    @GET("key-set/public-key")
    suspend fun getPublicKey(): EnrollmentGetPublicKeyResponse
}
