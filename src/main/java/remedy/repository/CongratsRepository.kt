/*
 * Forwards congratulation lookups for KycData to the wrapped CongratsService unchanged. Its
 * companion keeps a single shared repository built on the first getOrCreate call and reused
 * afterwards, whatever data source later calls pass.
 */
package remedy.repository

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.responses.CongratsResponse
import com.quanerex.android.remedy.models.KycData
import remedy.kyc.CongratsService

class CongratsRepository(
    private val mCongratsDataSource: CongratsService
) : CongratsService {

    override suspend fun fetchCongrats(kycData: KycData): ApiResult<CongratsResponse> {
        return mCongratsDataSource.fetchCongrats(kycData)
    }

    companion object {

        @Volatile
        private var instance: CongratsRepository? = null

        private fun setInstance(repository: CongratsRepository) {
            instance = repository
        }

        fun getInstance() = instance

        fun getOrCreate(congratsDataSource: CongratsService) =
            getInstance() ?: synchronized(this) {
                // Double-checked locking: the @Volatile read skips the lock once set, and the
                // recheck inside prevents a duplicate.
                getInstance() ?: CongratsRepository(congratsDataSource).also { setInstance(it) }
            }

    }

    /**
     * After this, the next getOrCreate builds a fresh repository around its argument.
     */
    fun clearInstance() {
        instance = null
    }
}
