/*
 * Declares suspending calls that fetch a challenge for given data or retry it, each returning an
 * ApiResult.
 */
package remedy.kyc

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.ChallengeData
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse

interface ChallengeService {
    suspend fun fetchChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse>
    suspend fun retryChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse>
}
