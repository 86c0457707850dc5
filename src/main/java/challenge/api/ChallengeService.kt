/*
 * Declares Retrofit suspend endpoints for fetching, answering and validating challenges, and for
 * loading the landing and congrats content. Every call sends the initiative id in the
 * X-KYC-Initiative-ID header and is marked @Authenticated with promptLogin = false. Each call
 * returns the response body converted to its declared response type.
 */
package challenge.api

import authtag.Authenticated
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.bodies.ChallengeMultipleBody
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.dtos.responses.CongratsResponse
import com.quanerex.android.remedy.dtos.responses.LandingResponse
import com.quanerex.android.remedy.dtos.responses.ValidationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ChallengeService {

    @Authenticated(promptLogin = false)
    @GET("challenges")
    suspend fun getChallenges(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @QueryMap queries: Map<String, String>
    ): ChallengeResponse

    /**
     * Shares the POST challenges endpoint with postChallenge; the only difference is that this one
     * sends a ChallengeMultipleBody.
     */
    @Authenticated(promptLogin = false)
    @POST("challenges")
    suspend fun postChallenges(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @QueryMap queries: Map<String, String>,
        @Body response: ChallengeMultipleBody
    ): ChallengeResponse

    @Authenticated(promptLogin = false)
    @POST("challenges")
    suspend fun postChallenge(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @QueryMap queries: Map<String, String>,
        @Body response: ChallengeBody
    ): ChallengeResponse

    /**
     * Retrofit URL-encodes id into the path, so an id of a/b is sent as challenges/a%2Fb/validate.
     */
    @Authenticated(promptLogin = false)
    @POST("challenges/{id}/validate")
    suspend fun validateChallenge(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @Path("id") id: String,
        @Body validation: ChallengeBody
    ): ValidationResponse

    @Authenticated(promptLogin = false)
    @GET("landing")
    suspend fun getLanding(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @QueryMap queries: Map<String, String>
    ): LandingResponse

    @Authenticated(promptLogin = false)
    @GET("congrats")
    suspend fun getCongrats(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @QueryMap queries: Map<String, String>
    ): CongratsResponse
}
