/*
 * Serves the same challenge and validation interfaces through a UserChallengeService, with each
 * call run inside NetworkingUtils.makeServiceCall on the IO dispatcher. fetchChallenge picks
 * between a single-challenge and a multiple-challenge endpoint from which body the ChallengeData
 * holds.
 */
package com.quanerex.android.remedy.data.source.remote

import challenge.api.UserChallengeService
import com.quanerex.android.remedy.core.networking.BaseApiClient
import com.quanerex.android.remedy.core.networking.NetworkingUtils
import com.quanerex.android.remedy.dtos.ChallengeData
import com.quanerex.android.remedy.dtos.Validation
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.dtos.responses.ValidationResponse
import remedy.kyc.ChallengeService
import remedy.kyc.ValidationService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.result2.ApiResult

class RemedyChallengeRemoteDataSource(mRestAdapter: BaseApiClient<UserChallengeService>) : ChallengeService, ValidationService {

    /**
     * The service is fetched once at construction, so a null from getService makes the constructor
     * throw rather than a later call.
     */
    private val service: UserChallengeService = mRestAdapter.getService()!!
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    override suspend fun fetchChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse> {
        // With challengeBody null, challengeMultipleBody must be set or the !! below throws; with
        // challengeBody set, the single endpoint is used and any multiple body is ignored.
        return if (challengeData.challengeBody == null) {
            NetworkingUtils.makeServiceCall(dispatcher = dispatcher) {
                service.postChallengeMultiple(challengeData.kycData.initiative, challengeData.challengeMultipleBody!!)
            }
        } else {
            NetworkingUtils.makeServiceCall(dispatcher = dispatcher) {
                service.postChallengeForUser(challengeData.kycData.initiative, challengeData.challengeBody)
            }
        }
    }

    override suspend fun validate(validation: Validation): ApiResult<ValidationResponse> {
        return NetworkingUtils.makeServiceCall(dispatcher = dispatcher) {
            // Only the challenge body is sent; the validation's identifier is not passed to this
            // endpoint.
            service.postChallengeValidation(validation.challengeBody)
        }
    }

    override suspend fun retryChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse> {
        return NetworkingUtils.makeServiceCall(dispatcher = dispatcher) {
            // A retry is keyed by the initiative alone.
            service.getChallengeByUser(challengeData.kycData.initiative)
        }
    }
}
