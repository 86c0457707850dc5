package com.quanerex.android.remedy.data.source.remote

import com.quanerex.android.remedy.core.networking.BaseApiClient
import com.quanerex.android.remedy.core.networking.NetworkingUtils
import com.quanerex.android.remedy.models.KycData
import challenge.api.ChallengeUploadService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.MultipartBody
import remedy.kyc.IvService

/**
 * Data source handles the direct interaction with the Rest API.
 */
class IVRemoteDataSource(
    private var restAdapter: BaseApiClient<ChallengeUploadService>,
) : IvService {

    /**
     * The dispatcher is fixed here and passed to makeServiceCall, so callers cannot choose where
     * uploads run.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * This is a getter, so restAdapter.service is read on every upload rather than once at
     * construction.
     */
    private val service: ChallengeUploadService
        get() = restAdapter.getService()!!

    /**
     * Uploads the files.
     *
     * @param kycData data that can be needed for the request.
     * @param file parts to upload.
     * @param flow flow the files belong to.
     *
     * @return Response object of the upload.
     */
    override suspend fun uploadIvFiles(
        kycData: KycData,
        file: List<MultipartBody.Part>,
        flow: String
    ) = NetworkingUtils.makeServiceCall(dispatcher) {
            service.uploadChallengeFile(kycData.initiative, file.toMutableList(), flow, kycData.queries)
    }
}
