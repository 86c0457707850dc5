package com.quanerex.android.remedy.data.source.remote

import app.result2.ApiResult
import com.quanerex.android.remedy.core.networking.BaseApiClient
import com.quanerex.android.remedy.core.networking.NetworkingUtils
import com.quanerex.android.remedy.dtos.ChallengeData
import com.quanerex.android.remedy.dtos.Validation
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import challenge.api.ChallengeService
import remedy.kyc.ChallengeService as KycChallengeService
import remedy.kyc.ValidationService

/**
 * DataSource handles the direct interaction with the Rest API.
 */
class KycChallengeRemoteDataSource(
    mRestAdapter: BaseApiClient<ChallengeService>
) : KycChallengeService, ValidationService {

    /**
     * This is read once at construction and reused for every request made by this object.
     */
    private val service: ChallengeService = mRestAdapter.getService()!!

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Asks for new Challenges.
     *
     * @param challengeData data that can be needed for the request.
     *
     * @return Response object of Challenges.
     */
    override suspend fun fetchChallenge(
        challengeData: ChallengeData
    ): ApiResult<ChallengeResponse> = if (challengeData.challengeBody == null) {
        // A null challengeBody alone selects the multiple-body call; challengeMultipleBody is sent
        // without its own check.
        NetworkingUtils.makeServiceCall(dispatcher) {
            service.postChallenges(
                challengeData.kycData.initiative,
                challengeData.kycData.queries,
                challengeData.challengeMultipleBody!!
            )
        }
    } else {
        // In this branch challengeBody is known to be non-null, so the single-challenge call
        // receives it directly.
        NetworkingUtils.makeServiceCall(dispatcher) {
            service.postChallenge(
                challengeData.kycData.initiative,
                challengeData.kycData.queries,
                challengeData.challengeBody
            )
        }
    }

    /**
     * Validate the challenge.
     *
     * @param validation contains the data to send to the endpoint.
     *
     * @return Object of Response
     */
    override suspend fun validate(validation: Validation) =
        NetworkingUtils.makeServiceCall(dispatcher) {
            // The challenge id is taken from the body being sent, so the id and the payload always
            // name the same challenge.
            service.validateChallenge(
                validation.identifier,
                validation.challengeBody.id!!,
                validation.challengeBody
            )
        }

    /**
     * Asks for the Challenges.
     *
     * @param challengeData contains all the data to call to the endpoint.
     *
     * @return Response object of Challenges.
     */
    override suspend fun retryChallenge(challengeData: ChallengeData) =
        NetworkingUtils.makeServiceCall(dispatcher) {
            // Only initiative and queries from kycData are sent; no body goes with this request.
            service.getChallenges(challengeData.kycData.initiative, challengeData.kycData.queries)
        }
}
