package com.quanerex.android.remedy.data.source.remote

import app.result2.ApiResult
import com.quanerex.android.remedy.core.networking.BaseApiClient
import com.quanerex.android.remedy.core.networking.NetworkingUtils
import com.quanerex.android.remedy.dtos.responses.LandingResponse
import com.quanerex.android.remedy.models.KycData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import challenge.api.ChallengeService
import remedy.kyc.LandingService

/**
 * DataSource handles the direct interaction with the Rest API.
 */
class KycLandingRemoteDataSource(
    mRestAdapter: BaseApiClient<ChallengeService>
) : LandingService {

    /**
     * This is captured once at construction, unlike the upload source, which reads its adapter's
     * service on every call.
     */
    private val service: ChallengeService = mRestAdapter.getService()!!

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Request to Get the Landing information.
     *
     * @param kycData data that can be needed for the request.
     *
     * @return Response object of Landing.
     */
    override suspend fun fetchLanding(
        kycData: KycData
    ): ApiResult<LandingResponse> = NetworkingUtils.makeServiceCall(dispatcher) {
        // Only initiative and queries from kycData are sent with this request.
        service.getLanding(kycData.initiative, kycData.queries)
    }
}
