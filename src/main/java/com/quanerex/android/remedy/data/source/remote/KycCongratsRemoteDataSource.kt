package com.quanerex.android.remedy.data.source.remote

import app.result2.ApiResult
import com.quanerex.android.remedy.core.networking.BaseApiClient
import com.quanerex.android.remedy.core.networking.NetworkingUtils
import com.quanerex.android.remedy.dtos.responses.CongratsResponse
import com.quanerex.android.remedy.models.KycData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import challenge.api.ChallengeService
import remedy.kyc.CongratsService

/**
 * DataSource handles the direct interaction with the Rest API.
 */
class KycCongratsRemoteDataSource(
    mRestAdapter: BaseApiClient<ChallengeService>
) : CongratsService {

    /**
     * The service is read from the adapter once, at construction, and reused for every request.
     */
    private val service: ChallengeService = mRestAdapter.getService()!!

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Asks for the Congrats.
     *
     * @param kycData data that can be needed for the request.
     *
     * @return Response object of Congrats.
     */
    override suspend fun fetchCongrats(
        kycData: KycData
    ): ApiResult<CongratsResponse> = NetworkingUtils.makeServiceCall(dispatcher) {
        // Only initiative and queries from kycData are sent; no other KycData field reaches this
        // request.
        service.getCongrats(kycData.initiative, kycData.queries)
    }
}
