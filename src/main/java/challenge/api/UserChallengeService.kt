/*
 * Declares user-scoped challenge endpoints that put the user identifier in the path instead of
 * sending an initiative header. Every method is marked @Authenticated with default arguments.
 */
package challenge.api

import authtag.Authenticated
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.bodies.ChallengeMultipleBody
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.dtos.responses.ValidationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserChallengeService {

    @Authenticated
    @GET("challenges/{remedyUser}")
    suspend fun getChallengeByUser(
        @Path("remedyUser") remedyUser: String
    ): ChallengeResponse

    /**
     * Both posts target challenges/{remedyUser}; they differ only in sending a
     * ChallengeMultipleBody or a single ChallengeBody.
     */
    @Authenticated
    @POST("challenges/{remedyUser}")
    suspend fun postChallengeMultiple(
        @Path("remedyUser") remedyUser: String,
        @Body response: ChallengeMultipleBody
    ): ChallengeResponse

    @Authenticated
    @POST("challenges/{remedyUser}")
    suspend fun postChallengeForUser(
        @Path("remedyUser") remedyUser: String,
        @Body response: ChallengeBody
    ): ChallengeResponse

    /**
     * Validation posts to a fixed challenge/validation path with no user segment.
     */
    @Authenticated
    @POST("challenge/validation")
    suspend fun postChallengeValidation(
        @Body validation: ChallengeBody
    ): ValidationResponse
}
