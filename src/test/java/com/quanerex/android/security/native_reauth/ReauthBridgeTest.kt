/*
 * Opens bridge links the way the system would, resolving each intent through the package manager
 * to the activity the app declares for it. It then plays the login's outcome by posting a bundle
 * on EventBus's "transactional_finish" channel. Assertions pop started activities from the
 * application's shadow, so each read consumes one start.
 */
package com.quanerex.android.security.native_reauth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import app.events2.EventBus
import com.quanerex.android.security.native_reauth.ui.challenge.OnBoardingStatusActivity
import com.quanerex.android.security.native_reauth.ui.reauth_bridge.ReauthBridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A web flow hands its re-authentication to the app with the bridge link: the app runs the
 * transactional login for the transaction and opens the flow's callback with the token.
 */
@RunWith(RobolectricTestRunner::class)
class ReauthBridgeTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val signedIn = SecurityServers.SignedIn()

    @Suppress("UNCHECKED_CAST")
    private fun open(link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Resolving first means each test also checks which activity the manifest routes the link
        // to.
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun theBridgeLinkRunsTheLoginAndOpensTheCallbackWithTheToken() {
        val bridge = open("shopapp://reauth_bridge?transaction_id=tx-9&operation_id=withdraw&callback=https%3A%2F%2Fwww.shop.example%2Fdone")
        assertEquals(ReauthBridgeActivity::class.java, bridge.javaClass)
        // The bridge's transaction_id is passed on to the login as transactional_id.
        assertEquals("exampleapp://login?transactional_id=tx-9", shadowOf(app).nextStartedActivity.data.toString())

        EventBus.post("transactional_finish", Bundle().apply {
            putString("event_type", "transactional_success")
            putString("authorization_token", "granted")
        })

        val callback = shadowOf(app).nextStartedActivity.data!!
        // reauth_token is appended to the callback's query, and the whole callback is then encoded
        // into the url parameter of the app's webview link.
        assertEquals("mercadopago://webview/?url=" + Uri.encode("https://www.shop.example/done?reauth_token=granted"), callback.toString())
        assertTrue(bridge.isFinishing)
    }

    @Test
    fun aClosedLoginEndsTheBridgeWithoutOpeningTheCallback() {
        val bridge = open("shopapp://reauth_bridge?transaction_id=tx-9&operation_id=withdraw&callback=meli%3A%2F%2Fhome")
        // Pops the login start, so the null check below sees only what the cancel starts.
        shadowOf(app).nextStartedActivity

        EventBus.post("transactional_finish", Bundle().apply { putString("event_type", "transactional_cancelled") })

        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(bridge.isFinishing)
    }

    private fun assertTheErrorScreenShows(link: String) {
        val content = open(link).findViewById<ViewGroup>(android.R.id.content)!!

        // Content in the view shows the error screen drew itself, and the absence of any started
        // activity shows the flow stopped there.
        assertTrue(content.childCount > 0)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aBridgeLinkWithoutItsTransactionShowsTheErrorScreen() {
        // The cancel test's link without its transaction_id.
        assertTheErrorScreenShows("shopapp://reauth_bridge?operation_id=withdraw&callback=meli%3A%2F%2Fhome")
    }

    @Test
    fun aBridgeLinkWhoseCallbackIsNotTheAppsShowsTheErrorScreen() {
        // Only the callback's host differs from the first test's link.
        assertTheErrorScreenShows("shopapp://reauth_bridge?transaction_id=tx-9&operation_id=withdraw&callback=https%3A%2F%2Fwww.elsewhere.test%2Fdone")
    }

    @Test
    fun theOnboardingStatusScreenClosesWithItsButton() {
        val status = Robolectric.buildActivity(OnBoardingStatusActivity::class.java).setup().get()
        // The status screen is built directly, with no intent, and its card button finishes it.
        status.findViewById<android.view.View>(com.valdatec.R.id.card_action_button)!!.performClick()
        assertTrue(status.isFinishing)
    }
}
