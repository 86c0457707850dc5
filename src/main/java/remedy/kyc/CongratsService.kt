/*
 * Declares a suspending call that fetches the congrats response for KYC data.
 */
package remedy.kyc

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.responses.CongratsResponse
import com.quanerex.android.remedy.models.KycData

interface CongratsService {
    suspend fun fetchCongrats(kycData: KycData): ApiResult<CongratsResponse>
}
