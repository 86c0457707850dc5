/*
 * Declares endpoints for the unified onboarding flow: fetching the flow for an initiative, posting
 * a challenge answer and validating a challenge. The first two use @Authenticated with default
 * arguments, while validation uses promptLogin = false and the initiative id header.
 */
package challenge.api

import authtag.Authenticated
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.dtos.responses.ValidationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface OnboardingChallengeService {

    /**
     * The answer is a plain String, so its encoding on the wire depends on the converter
     * registered with Retrofit.
     */
    @Authenticated
    @POST("onboarding-unificado/challenge")
    suspend fun postOnboardingChallenge(
        @QueryMap queries: Map<String, String>,
        @Body response: String
    ): ChallengeResponse

    @Authenticated
    @GET("onboarding-unificado/flow/{initiative}")
    suspend fun getOnboardingFlow(
        @Path("initiative") initiative: String,
        @QueryMap queries: Map<String, String>
    ): ChallengeResponse

    @Authenticated(promptLogin = false)
    @POST("challenges/{id}/validate")
    suspend fun validateOnboardingChallenge(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @Path("id") id: String,
        @Body validation: ChallengeBody
    ): ValidationResponse
}
