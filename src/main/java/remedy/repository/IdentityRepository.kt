/*
 * Delegates identity-verification uploads to the wrapped IvService and returns its ApiResult as
 * is. A companion keeps one repository per process, created lazily by getOrCreate and dropped by
 * clearInstance.
 */
package remedy.repository

import app.result2.ApiResult
import com.quanerex.android.remedy.dtos.responses.IVResponse
import com.quanerex.android.remedy.models.KycData
import okhttp3.MultipartBody
import remedy.kyc.IvService

class IdentityRepository(
    private val ivDataSource: IvService
) : IvService {

    /**
     * The multipart parts and the flow string pass through untouched; an empty list is sent as
     * given.
     */
    override suspend fun uploadIvFiles(
        kycData: KycData,
        file: List<MultipartBody.Part>,
        flow: String
    ): ApiResult<IVResponse> {
        return ivDataSource.uploadIvFiles(kycData, file, flow)
    }

    companion object {
        @Volatile
        private var instance: IdentityRepository? = null

        private fun setInstance(repository: IdentityRepository) {
            instance = repository
        }

        fun getInstance() = instance

        fun getOrCreate(ivDataSource: IvService) =
            getInstance() ?: synchronized(this) {
                // Only the first caller's data source is used; a later argument is ignored while
                // an instance exists.
                getInstance() ?: IdentityRepository(ivDataSource).also { setInstance(it) }
            }

    }

    /**
     * Does not cancel uploads already running on the old repository.
     */
    fun clearInstance() {
        instance = null
    }

}
