/*
 * A Retrofit interface for TOTP in-app validation challenges: it fetches a challenge's
 * ConformityContext and sends one back with a verification code. All calls are suspend functions,
 * and the Authorization parameter takes the full header value, such as the one bearerToken()
 * builds.
 */
package app.twofa.api

import com.quanerex.android.security_two_fa.totpinapp.mvvm.ConformityContext
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ConformityApi {

    /**
     * challengeId is substituted into the path and group_id is sent as a query parameter. The
     * response body is converted to ConformityContext.
     */
    @GET("authenticators/totp_in_app/validation/challenge/{challengeId}/context")
    suspend fun getChallengeContext(
        @Header("Authorization") accessToken: String,
        @Path("challengeId") challengeId: String,
        @Query("group_id") groupId: String
    ): ConformityContext

    /**
     * The code travels in X-Verification-Code and the context in the body, and the declared Unit?
     * result means no response content is used. The web_mobile variant below takes the same
     * parameters, but its path starts with '/', so Retrofit resolves it from the host root rather
     * than under the base URL's path.
     */
    @PUT("authenticators/totp_in_app/validation/challenge/{challengeId}")
    suspend fun updateChallenge(
        @Header("User-Agent") userAgent: String,
        @Header("Authorization") accessToken: String,
        @Header("X-Verification-Code") verificationCode: String,
        @Path("challengeId") challengeId: String,
        @Query("site_id") siteId: String,
        @Query("platform_id") platformId: String,
        @Body body: ConformityContext
    ): Unit?

    @PUT("/authenticators/totp_in_app/validation/challenge/web_mobile/{challengeId}")
    suspend fun updateWebMobileChallenge(
        @Header("User-Agent") userAgent: String,
        @Header("Authorization") accessToken: String,
        @Header("X-Verification-Code") verificationCode: String,
        @Path("challengeId") challengeId: String,
        @Query("site_id") siteId: String,
        @Query("platform_id") platformId: String,
        @Body body: ConformityContext
    ): Unit?
}
