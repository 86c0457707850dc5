package com.quanerex.android.remedy.mvvm.viewmodels

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.remedy.viewmodel.ViewModelFactory
import app.result2.ApiResult
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.core.networking.ContextApiClient
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.models.KycData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A KYC flow's challenges as the main view model asks for them: the first one, then the next one
 * for each accepted answer; an answer the server refuses comes back as expected errors, is not
 * counted as submitted and is what a retry sends again.
 */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun connect() {
        KycServer.connect(app)
        ContextApiClient.getInstance().init(app, KycServer.server.baseUrl)
    }

    private fun MainViewModel.nextChallenge(previous: ApiResult<ChallengeResponse>?): ChallengeResponse {
        val result = KycServer.await("the server's answer") { responseResult.value?.takeIf { it !== previous } }
        check(result is ApiResult.Success) { "refused: " + (result as ApiResult.Failure).error }
        return result.data
    }

    @Test
    fun eachAcceptedAnswerMovesTheFlowAndARefusedOneStaysPending() {
        KycServer.server.challenge("kyc-steps", """{"id":"terms","trackId":"terms","type":"blank_modal","blank_modal":{"title":"Terms"}}""")
        KycServer.server.challenge("kyc-steps", """{"id":"done","trackId":"done","type":"empty"}""")
        val kycData = KycData("kyc-steps", null, "kyc", false, false, emptyMap(), null)
        // Cleared at the end as a screen clears it, which lets go of the flow's shared repository.
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, ViewModelFactory.getInstance().setKycData(kycData))[MainViewModel::class.java]
        try {
            viewModel.requestChallenge()
            assertEquals("Terms", viewModel.nextChallenge(null).challenge.blankModal!!.title)

            val first = viewModel.responseResult.value
            viewModel.sendChallenge(ChallengeBody("done", "true", ""))
            val errors = KycServer.await("the refusal") { viewModel.expectedErrors.value }
            assertEquals("done", errors.single().toComponentId)
            assertNull(viewModel.submitted.value)
            assertEquals(0, KycServer.server.answers("kyc-steps").size)

            viewModel.sendChallenge(ChallengeBody("terms", "true", ""))
            assertEquals("done", viewModel.nextChallenge(first).challenge.id)
            assertEquals(true, viewModel.submitted.value)
            assertEquals("true", KycServer.server.answers("kyc-steps").single().get("value").asString)
        } finally {
            store.clear()
        }
    }
}
