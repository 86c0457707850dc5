/*
 * Serves both the challenge and the validation interface by forwarding each call to an
 * OnboardingChallengeService from the injected client. Each call runs inside
 * NetworkingUtils.makeServiceCall with the IO dispatcher and comes back as an ApiResult.
 */
package com.quanerex.android.remedy.data.source.remote

import challenge.api.OnboardingChallengeService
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

class OuChallengeRemoteDataSource(private val mRestAdapter: BaseApiClient<OnboardingChallengeService>) : ChallengeService, ValidationService {

    /**
     * This getter asks the client again on every access, so a null from getService throws here,
     * inside the call block, not when the object is built.
     */
    private val service: OnboardingChallengeService
        get() = mRestAdapter.getService()!!
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    override suspend fun validate(validation: Validation): ApiResult<ValidationResponse> {
        return NetworkingUtils.makeServiceCall(dispatcher = dispatcher) {
            // The challenge body must already carry an id, which is sent on its own beside the
            // identifier and the whole body.
            service.validateOnboardingChallenge(validation.identifier, validation.challengeBody.id!!, validation.challengeBody)
        }
    }

    override suspend fun fetchChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse> {
        return NetworkingUtils.makeServiceCall(dispatcher = dispatcher) {
            // Both challengeBody and its value must be non-null; only that value is posted, along
            // with the KYC queries.
            service.postOnboardingChallenge(challengeData.kycData.queries, challengeData.challengeBody!!.value!!)
        }
    }

    override suspend fun retryChallenge(challengeData: ChallengeData): ApiResult<ChallengeResponse> {
        return NetworkingUtils.makeServiceCall(dispatcher = dispatcher) {
            // A retry sends no body, only the initiative and queries, and reads the reply as a
            // ChallengeResponse.
            service.getOnboardingFlow(challengeData.kycData.initiative, challengeData.kycData.queries)
        }
    }
}
