/*
 * Declares a suspending call that fetches the landing response for KYC data.
 */
package remedy.kyc

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.responses.LandingResponse
import com.quanerex.android.remedy.models.KycData

interface LandingService {
    suspend fun fetchLanding(kycData: KycData): ApiResult<LandingResponse>
}
