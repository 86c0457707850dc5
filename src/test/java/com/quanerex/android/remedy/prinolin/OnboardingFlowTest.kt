package com.quanerex.android.remedy.prinolin

import app.remedy.utils.KycPreferences
import app.remedy.viewmodel.ViewModelFactory
import app.result2.ApiResult
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel
import com.valdatec.LocalTls
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remedy.repository.ChallengeRepository
import stubs.onboarding.OnboardingFlowServer

/**
 * The onboarding link (a KYC link from "uo") runs its initiative's steps on the onboarding server:
 * each step is answered with its token and the values entered, and the last one ends the flow.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {

    companion object {
        /**
         * One for the whole test run: the onboarding API client keeps the base URL it was first
         * built with, so KycServer starts it before any remedy screen opens.
         */
        @JvmStatic
        val server: OnboardingFlowServer by lazy {
            LocalTls.trust()
            OnboardingFlowServer(LocalTls.configurator()).also { System.setProperty("valdatec.onboarding.url", it.baseUrl) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Online, signed in, and with no other flow's repository left, as when a flow's screen has closed. */
    @Before
    fun connect() {
        KycServer.connect(app)
        ChallengeRepository.getInstance()?.clearInstance()
    }

    private fun MainViewModel.answer(previous: ChallengeResponse, values: String): ChallengeResponse {
        val token = previous.challenge.valmeVex!!.get("token").asString
        sendChallenge(ChallengeBody(previous.challenge.id, """{"token":"$token"$values}""", previous.challenge.type))
        return next(previous)
    }

    private fun MainViewModel.next(previous: ChallengeResponse?): ChallengeResponse {
        val result = KycServer.await("the next step") {
            responseResult.value?.takeIf { it !is ApiResult.Success || it.data !== previous }
        }
        check(result is ApiResult.Success) { "refused: " + (result as ApiResult.Failure).error }
        return result.data
    }

    @Test
    fun theOnboardingLinkRunsTheInitiativesStepsToTheEnd() {
        server.addStep("seller", "ou_single_input", """{"progress":{"current":1,"total":2},"main_action":{"id":"next","title":"Next"},
            "input":{"id":"cuit","type":"ou_input","title":"CUIT","input_type":"numeric"}}""")
        server.addStep("seller", "ou_review", """{"main_action":{"id":"confirm","title":"Confirm"},"review_list":{"id":"details","items":[]}}""")

        KycServer.open(app, "shopapp://kyc/landing?initiative=seller&from=uo&landing=false")
        assertEquals("shopapp://kyc/challenge", shadowOf(app).nextStartedActivity.data.toString())
        val kycData = KycPreferences.from(app).kycData
        assertEquals("uo", kycData.flowType)

        val flow = ViewModelFactory.getInstance().setKycData(kycData).create(MainViewModel::class.java)
        flow.requestChallenge()
        val input = flow.next(null)
        assertEquals("ou_single_input", input.challenge.type)
        val review = flow.answer(input, ""","cuit":"20123456789"""")
        assertEquals("ou_review", review.challenge.type)
        val end = flow.answer(review, ""","confirm":true""")
        assertEquals("success", end.flowStatus)
        assertEquals("20123456789", server.answers("seller")[0].get("cuit").asString)
    }
}
