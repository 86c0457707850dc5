/*
 * Declares a suspending upload of multipart files for KYC data and a flow name, returning an
 * ApiResult.
 */
package remedy.kyc

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.responses.IVResponse
import com.quanerex.android.remedy.models.KycData
import okhttp3.MultipartBody

interface IvService {

    suspend fun uploadIvFiles(kycData: KycData, file: List<MultipartBody.Part>, flow: String): ApiResult<IVResponse>

}
