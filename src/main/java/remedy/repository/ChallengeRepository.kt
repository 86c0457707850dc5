/*
 * Passes challenge fetch and retry requests straight to the wrapped ChallengeService and returns
 * its ApiResult unchanged, adding no caching or mapping. The companion holds one shared
 * repository, created lazily by getOrCreate; once set, later getOrCreate calls ignore their
 * argument and return the existing repository until clearInstance resets it.
 */
package remedy.repository

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.ChallengeData
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import remedy.kyc.ChallengeService

class ChallengeRepository(
    private val mChallengeDataSource: ChallengeService
) : ChallengeService {

    override suspend fun fetchChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse> {
        return mChallengeDataSource.fetchChallenge(challengeData)
    }

    override suspend fun retryChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse> {
        return mChallengeDataSource.retryChallenge(challengeData)
    }

    companion object {

        @Volatile
        private var instance: ChallengeRepository? = null

        private fun setInstance(repository: ChallengeRepository) {
            instance = repository
        }

        fun getInstance() = instance

        fun getOrCreate(challengeDataSource: ChallengeService) =
            getInstance() ?: synchronized(this) {
                // The second null check runs under the lock, so two threads that both saw null
                // still create only one repository.
                getInstance() ?: ChallengeRepository(challengeDataSource).also { setInstance(it) }
            }

    }

    /**
     * A member rather than a companion function, so a caller needs a repository in hand to reset
     * the shared one.
     */
    fun clearInstance() {
        instance = null
    }
}
