/*
 * Fetches the landing response for KycData by forwarding to the wrapped LandingService. The
 * companion caches one repository on first getOrCreate and returns it on every later call.
 */
package remedy.repository

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.responses.LandingResponse
import com.quanerex.android.remedy.models.KycData
import remedy.kyc.LandingService

class LandingRepository(
    private val mLandingDataSource: LandingService
) : LandingService {

    override suspend fun fetchLanding(kycData: KycData): ApiResult<LandingResponse> {
        return mLandingDataSource.fetchLanding(kycData)
    }

    companion object {

        @Volatile
        private var instance: LandingRepository? = null

        private fun setInstance(repository: LandingRepository) {
            instance = repository
        }

        fun getInstance() = instance

        fun getOrCreate(landingDataSource: LandingService) =
            getInstance() ?: synchronized(this) {
                // Rechecked under the lock so concurrent first calls share one repository; this
                // class has no clearInstance, so the cached one is never reset here.
                getInstance() ?: LandingRepository(landingDataSource).also { setInstance(it) }
            }

    }

}
