/*
 * Drives the remedy entry screens through their deep links against the local KYC server. A test
 * seeds a landing or blank modal on KycServer.server under an initiative, opens a link with
 * KycServer.open, and then waits with KycServer.await until a view is shown or an activity has
 * been started. The stored flow state is read back through KycPreferences, and the next screen
 * through the Robolectric application shadow. Each test checks both what is shown and where the
 * user is sent next.
 */
package com.quanerex.android.remedy.landing

import android.view.View
import android.widget.TextView
import app.remedy.resources.ResourceIds
import app.remedy.utils.KycPreferences
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.KycServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The KYC landing link keeps the flow's ids and shows the landing that the server holds for the
 * initiative; its button goes on with the link's own parameters; the remedy landing checks its
 * link before it goes on.
 */
@RunWith(RobolectricTestRunner::class)
class KycLandingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each test opens its link on a connected server.
     */
    @Before
    fun connect() = KycServer.connect(app)

    @Test
    fun theKycLandingLinkShowsTheInitiativesLandingAndItsButtonGoesOn() {
        // The landing is stored under the same initiative that the link below carries. The screen
        // can only reach it through that query parameter.
        KycServer.server.landing("kyc-landing", """{"landing":{"title":"Verify your identity","description":"It takes two minutes",
            "icon":"kyc_id","primaryButton":{"type":"deeplink","label":"Start","link":"shopapp://kyc/challenge"}}}""")
        // The link's kyc_flow_id, flow-7, is the value expected back as the stored session id.
        val screen = KycServer.open(app, "shopapp://kyc/landing?initiative=kyc-landing&landing=true&kyc_flow_id=flow-7")

        // The block gives null until the title is both found and shown, so the wait goes on while
        // it is only inflated or still hidden.
        val title = KycServer.await("the landing") { screen.findViewById<TextView>(ResourceIds.landingTitle)?.takeIf { it.isShown } }
        assertEquals("Verify your identity", title.text.toString())
        assertEquals("flow-7", KycPreferences.from(app).sessionId)

        val start = screen.findViewById<AndesButton>(ResourceIds.landingPrimaryButton)!!
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        // The button's own link has no query. The initiative checked on the next intent therefore
        // comes from the landing link's parameters.
        val next = KycServer.await("the next screen") { shadowOf(app).nextStartedActivity }
        assertEquals("kyc-landing", next.data!!.getQueryParameter("initiative"))
        assertTrue(next.data.toString().startsWith("shopapp://kyc/challenge"))
    }

    @Test
    fun aLandingThatIsABlankModalShowsItAndItsButtonGoesOn() {
        // A blank_modal object in place of landing selects the modal layout, whose views are found
        // by their own ids below.
        KycServer.server.landing("kyc-modal", """{"blank_modal":{"title":"Before you start",
            "description":{"align":"center","labels":["Have your ID at hand"]},
            "buttons":[{"id":"go","type":"deeplink","label":"Continue","link":"shopapp://kyc/challenge"}]}}""")
        val screen = KycServer.open(app, "shopapp://kyc/landing?initiative=kyc-modal&landing=true")

        val title = KycServer.await("the blank modal") {
            screen.findViewById<TextView>(ResourceIds.remedy_fragment_blankmodal_title)?.takeIf { it.isShown }
        }
        assertEquals("Before you start", title.text.toString())
        val next = screen.findViewById<AndesButton>(ResourceIds.remedy_fragment_blankmodal_primary_button)!!
        assertEquals("Continue", next.text.toString())
        next.performClick()
        assertEquals("shopapp://kyc/challenge", KycServer.await("the next screen") { shadowOf(app).nextStartedActivity }.data.toString())
    }

    @Test
    fun withoutALandingTheKycLinkGoesStraightOn() {
        // With landing=false the next activity has already been started when open returns, so no
        // await is needed.
        KycServer.open(app, "shopapp://kyc/landing?initiative=kyc-straight&landing=false")
        assertEquals("shopapp://kyc/challenge", shadowOf(app).nextStartedActivity.data.toString())
    }

    @Test
    fun aKycLinkWithoutItsInitiativeClosesTheScreen() {
        assertTrue(KycServer.open(app, "shopapp://kyc/landing").isFinishing)
        // A null next activity shows that the screen finished without handing off anywhere.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theRemedyLinkNeedsItsCallbackBeforeItGoesOn() {
        // process_id alone is not enough: without callback the screen finishes.
        val refused = KycServer.open(app, "shopapp://remedy?process_id=p-1")
        assertTrue(refused.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // The callback is URL-encoded. process_id p-1 becomes the stored initiative, the flow type
        // becomes remedy, and kyc_flow_id becomes the session id.
        KycServer.open(app, "shopapp://remedy?process_id=p-1&callback=shopapp%3A%2F%2Fhome&kyc_flow_id=flow-9&skip_success=true")
        assertEquals("shopapp://kyc/challenge", shadowOf(app).nextStartedActivity.data.toString())
        val kycData = KycPreferences.from(app).kycData
        assertEquals("p-1", kycData.initiative)
        assertEquals("remedy", kycData.flowType)
        assertEquals("flow-9", KycPreferences.from(app).sessionId)
    }
}
