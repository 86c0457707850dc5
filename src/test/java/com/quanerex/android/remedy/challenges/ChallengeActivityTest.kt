package com.quanerex.android.remedy.challenges

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.challenges.activities.CongratsActivity
import com.quanerex.android.remedy.widgets.RemedyInputTextField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The KYC challenge link opens the challenge the server's flow is on, sends each answer and
 * moves on to the next one, and ends on the congrats.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun connect() = KycServer.connect(app)

    private fun form(initiative: String) = KycServer.server.challenge(initiative, """{"id":"personal","trackId":"personal_data",
        "type":"input_form","barTitle":"Your data","header":{"title":"Tell us about you"},
        "input_form":[{"title":"Full name","type":"name","view_type":"input","input_type":"text","validation_type":"local",
        "required":true,"editable":true,"errorMessage":"Enter your full name"}],
        "actions":[{"id":"continue","type":"post-challenge","label":"Continue"}]}""")

    /** Opens the landing link, which goes straight on to the challenge link, and the challenge screen. */
    private fun challengeScreen(initiative: String, extra: String = ""): Activity {
        KycServer.open(app, "shopapp://kyc/landing?initiative=$initiative&kyc_flow_id=flow-$initiative$extra")
        val link = shadowOf(app).nextStartedActivity
        assertEquals("shopapp://kyc/challenge", link.data.toString())
        return Robolectric.buildActivity(ChallengeActivityClass, link).setup().get()
    }

    private fun fields(screen: Activity): List<RemedyInputTextField> = KycServer.await("the form") {
        screen.findViewById<RecyclerView>(ResourceIds.inputsRecycler)?.takeIf { it.isShown && it.childCount > 0 }
    }.let { list -> (0 until list.childCount).map { list.getChildAt(it) as RemedyInputTextField } }

    private fun pressContinue(screen: Activity) =
        screen.findViewById<RecyclerView>(ResourceIds.actionsRecycler)!!.getChildAt(0).findViewById<View>(ResourceIds.remedy_action_button)!!.performClick()

    @Test
    fun aKycFlowGoesFromTheLandingLinkThroughAFormAndAnOptionToTheCongrats() {
        form("kyc-flow")
        KycServer.server.challenge("kyc-flow", """{"id":"occupation","trackId":"occupation","type":"option",
            "header":{"title":"What do you do?"},"option":{"title":"Occupation","values":[
            {"id":"employee","label":"Employee","value":"employee"},{"id":"student","label":"Student","value":"student"}]}}""")
        KycServer.server.challenge("kyc-flow", """{"id":"finish","trackId":"finish","type":"redirect",
            "action":{"type":"deeplink","link":"shopapp://home"}}""")
        KycServer.server.congrats("kyc-flow", """{"title":"You are verified","icon":"success","style":"success",
            "primaryButton":{"type":"deeplink","label":"Go home","link":"shopapp://home"}}""")
        val screen = challengeScreen("kyc-flow", "&congrats=true")

        fields(screen).single().editText.setText("Ana Diaz")
        pressContinue(screen)
        val options = KycServer.await("the options") {
            screen.findViewById<RecyclerView>(ResourceIds.options_recycler_view)?.takeIf { it.isShown && it.childCount == 2 }
        }
        assertEquals("What do you do?", screen.findViewById<TextView>(ResourceIds.remedy_header_title)!!.text.toString())
        options.getChildAt(1).performClick()

        val congrats = KycServer.await("the congrats link") { shadowOf(app).nextStartedActivity }
        assertEquals("shopapp://kyc/congrats", congrats.data.toString())
        val answers = KycServer.server.answers("kyc-flow")
        assertEquals("personal", answers[0]["id"].asString)
        assertEquals("Ana Diaz", answers[0]["values"].asJsonArray[0].asJsonObject["value"].asString)
        assertEquals("student", answers[1]["value"].asString)

        val congratsScreen = Robolectric.buildActivity(CongratsActivity::class.java, congrats).setup().get()
        KycServer.await("the congrats screen") { textShown(congratsScreen, "You are verified") }
    }

    @Test
    fun aRequiredFieldLeftEmptyShowsItsErrorAndSendsNothing() {
        form("kyc-empty")
        val screen = challengeScreen("kyc-empty")

        val field = fields(screen).single()
        pressContinue(screen)
        assertTrue(field.hasError())
        assertEquals("Enter your full name", field.editText.helper)
        assertTrue(KycServer.server.answers("kyc-empty").isEmpty())
    }

    @Test
    fun aFlowTheServerDoesNotKnowShowsTheErrorScreen() {
        val screen = challengeScreen("kyc-unknown")

        KycServer.await("the error screen") { screen.findViewById<View>(ResourceIds.remedy_error_view)?.takeIf { it.isShown } }
        assertEquals(View.GONE, screen.findViewById<View>(ResourceIds.remedy_main_view)!!.visibility)
    }

    private fun textShown(screen: Activity, text: String): Boolean? {
        val found = arrayListOf<View>()
        screen.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.any { it.isShown }.takeIf { it }
    }

    private companion object {
        @Suppress("UNCHECKED_CAST")
        val ChallengeActivityClass = Class.forName("com.quanerex.android.remedy.challenges.activities.ChallengeActivity") as Class<Activity>
    }
}
