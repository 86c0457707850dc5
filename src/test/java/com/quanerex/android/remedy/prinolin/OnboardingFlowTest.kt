/*
 * Runs a three-step onboarding initiative from its link to its end. Steps are seeded on the shared
 * OnboardingFlowServer, the landing link with landing=false hands off to ChallengeActivity, and
 * step waits for each fragment to have a view before type and next act on it. The server's answers
 * are destructured in order: the first is the single input and the second is the identification.
 * The lazily built companion server is also the one other onboarding tests reach through
 * OnboardingFlowTest.server.
 */
package com.quanerex.android.remedy.prinolin

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.remedy.resources.ResourceIds
import app.remedy.utils.KycPreferences
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity
import com.quanerex.android.remedy.prinolin.challenges.review.OUReviewFragment
import com.quanerex.android.remedy.prinolin.challenges.single_input.OUSingleInputFragment
import com.quanerex.android.remedy.prinolin.challenges.user_identification.OUUserIdentificationFragment
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressWidget
import com.valdatec.LocalTls
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.onboarding.OnboardingFlowServer

/**
 * The onboarding link (a KYC link from "uo") runs its initiative's steps on the onboarding server:
 * the challenge screen shows each "ou_" step, whose main action answers it with its token and the
 * values entered, and the last one ends the flow.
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
            // The base URL reaches the onboarding client through the valdatec.onboarding.url
            // system property, which is set once, when server is first read.
            OnboardingFlowServer(LocalTls.configurator()).also { System.setProperty("valdatec.onboarding.url", it.baseUrl) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Online, signed in, and with no other flow's repository left, as when a flow's screen has closed. */
    @Before
    fun connect() = KycServer.connect(app)

    /**
     * Yields the first fragment of type T that already has a view. A fragment without a view
     * yields null, so the wait continues.
     */
    private inline fun <reified T : Fragment> FragmentActivity.step(): T = KycServer.await("the step " + T::class.simpleName) {
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }
    }

    /**
     * The input widget is either an EditText itself or a container, and in that case its first
     * touchable EditText gets the text.
     */
    private fun Fragment.type(text: String) = requireView().requireViewById<View>(ResourceIds.userInputTextfield)
        .let { field -> (field as? EditText ?: field.touchables.filterIsInstance<EditText>().first()).setText(text) }

    /**
     * Clicks the first touchable view in the action widget. first() throws if the widget has
     * nothing touchable.
     */
    private fun Fragment.next() = requireView().requireViewById<View>(ResourceIds.actionWidget).touchables.first().performClick()

    @Test
    fun theOnboardingLinkShowsEachStepAndAnswersItToTheEnd() {
        // Steps are added in the order they are expected to be shown. progress current/total runs
        // 1, 2, 3 of 3.
        server.addStep("seller", "ou_single_input", """{"progress":{"current":1,"total":3},"main_action":{"id":"next","title":"Next"},
            "input":{"id":"cuit","type":"ou_input","title":"CUIT","input_type":"numeric"}}""")
        server.addStep("seller", "ou_user_identification", """{"progress":{"current":2,"total":3},"main_action":{"id":"next","title":"Next"},
            "user_identification_input":{"id":"doc","type":"ou_input","title":"Document","input_type":"numeric","items":[{"label":"DNI","value":"dni"}]}}""")
        server.addStep("seller", "ou_review", """{"progress":{"current":3,"total":3},"main_action":{"id":"confirm","title":"Confirm"},
            "review_list":{"id":"details","items":[]}}""")

        // from=uo sets the flow type, which is asserted as uo below, and landing=false hands
        // straight on to the challenge link.
        KycServer.open(app, "shopapp://kyc/landing?initiative=seller&from=uo&landing=false")
        val link = shadowOf(app).nextStartedActivity
        assertEquals("uo", KycPreferences.from(app).kycData.flowType)
        // Robolectric only records the started intent, so that intent is built into a
        // ChallengeActivity here.
        val screen = Robolectric.buildActivity(ChallengeActivity::class.java, link).setup().get()

        screen.step<OUSingleInputFragment>().apply { type("20123456789"); next() }
        // The identification's only item, with value dni, is answered as the type next to the
        // typed number 30111222.
        screen.step<OUUserIdentificationFragment>().apply { type("30111222"); next() }
        screen.step<OUReviewFragment>().next()

        // Waits for all three answers before reading them. The review step's answer is the third.
        KycServer.await("the end of the flow") { server.answers("seller").takeIf { it.size == 3 } }
        val (input, identification) = server.answers("seller")
        assertEquals("20123456789", input["cuit"].asString)
        assertEquals("dni", identification["user_identification_type"].asString)
        assertEquals("30111222", identification["user_identification_number"].asString)
        // The flow's end shows as the screen finishing or starting another activity, and either
        // one ends the wait.
        KycServer.await("the screen to close") { (screen as Activity).takeIf { it.isFinishing || shadowOf(app).nextStartedActivity != null } }
    }

    @Test
    fun theProgressBarShowsTheCurrentStepOfItsTotal() {
        // Built with no step: setData alone sets the bar, with current 150 as progress and total
        // 200 as max.
        val widget = ProgressWidget(app, null)
        widget.setData(ProgressModel("progress", 150, 200, false, "Step 150 of 200"))
        val bar = widget.requireViewById<ProgressBar>(ResourceIds.progress_view)
        assertEquals(listOf(150, 200), listOf(bar.progress, bar.max))
    }
}
