/*
 * Each test starts signed in, with the REST client connected, the blocker's state reset and its
 * stored session cleared, and it signs out afterwards. Screens are driven by hand: open builds the
 * activity an intent names or resolves to, and nextStarted pumps the looper until another started
 * activity is recorded. Each step therefore feeds the intent just started back into open. complete
 * marks a flow's shield done on the server, releasing the block for later tests.
 */
package com.quanerex.android.user_blocker.activities

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import com.quanerex.android.user_blocker.RequiredActions
import com.quanerex.android.user_blocker.dtos.bodies.ShieldBody
import com.quanerex.android.user_blocker.utils.ZalroLioPreferences
import com.quanerex.android.user_blocker.utils.ZalroLioState
import com.valdatec.RBAWebViewActivity
import com.valdatec.RemoteFlags
import core.UserBlockerInjector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * A signed-in user whom the user blocker's server holds to a required action is sent, from the
 * app's first screen, to the screen that the server names; a user with nothing pending goes back
 * where they started; the blocker screens' log out item signs the user out.
 */
@RunWith(RobolectricTestRunner::class)
class ZalroLioBlockerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This link is both the first screen opened and the place the finish screen must return to.
     */
    private val home = Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://home"))

    @Before
    fun signIn() {
        // The stored session is cleared because, as the second test shows, a kept answer stops the
        // next start from checking.
        RequiredActions.connect(app)
        ZalroLioPreferences.get(app).clearSession()
        // Every test signs in as user 7, so answers kept for that user would carry over without
        // the clear above.
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, "token", null, null, null,
            setOf("read", "write", "offline_access"), emptyList(), null, null))
    }

    @After
    fun signOut() {
        AuthenticationManager.getInstance().onSingleLogout()
    }

    /** Opens the screen that the intent names or that the manifest resolves for its link. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        // An explicit component wins; otherwise the manifest's match for the link is used, and !!
        // throws if there is none.
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /** The next screen started, waiting for the answer of the server. */
    private fun nextStarted(): Intent {
        // nextStartedActivity removes the intent it returns, so successive calls yield successive
        // screens. The loop gives up after 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no screen was started" }
            Thread.sleep(20)
        }
    }

    /**
     * The server is shared by every test, so any block set in a test is released through this
     * call.
     */
    private fun complete(flowId: String) =
        UserBlockerInjector.getRepository(app).postShield(flowId, ShieldBody(true)).execute()

    @Test
    fun aBlockedUserIsSentFromTheFirstScreenToTheShieldOfTheirRequiredAction() {
        RequiredActions.server.block("kyc", "Verify your identity")
        try {
            open(home)
            // Opening home runs the check, which must start RedirectActivity.
            val redirect = nextStarted()
            assertEquals(RedirectActivity::class.java.name, redirect.component?.className)
            open(redirect)

            // The redirect asks the server, finds kyc blocked and starts the shield link carrying
            // that flow id.
            assertEquals("shopapp://user-blocker/shield?flow_id=kyc", nextStarted().data.toString())
            assertTrue(ZalroLioState.getOrCreate().isBlocked)
        } finally {
            complete("kyc")
        }
    }

    @Test
    fun aUserWithNothingPendingGoesBackWhereTheyStartedAndIsNotCheckedAgain() {
        // kyc is completed first, so the server has nothing pending for this user.
        complete("kyc")
        open(home)
        open(nextStarted())
        val finish = nextStarted()
        assertEquals("shopapp://user-blocker/finish", finish.data.toString())

        open(finish)
        // The finish screen returns to home and turns the check off.
        assertEquals(home.data, nextStarted().data)
        assertFalse(ZalroLioState.getOrCreate().isEnabled)

        // The answer is kept for this user: the next start asks nothing even with the check on.
        ZalroLioState.getOrCreate().reset()
        // Even after reset, no screen starts because the answer kept for this user still applies.
        open(home)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theLogOutItemOfABlockerScreenSignsTheUserOutAndLeavesForTheHome() {
        val screen = open(Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://user-blocker/redirect")))
        // This drains the screen the redirect starts after asking the server, so later calls see
        // only what log out starts.
        nextStarted()

        // The menu item carries only a title.
        screen.onOptionsItemSelected(RoboMenuItem().apply { title = "Log out" })
        assertTrue(screen.isFinishing)
        // The screen that log out starts is opened so it can sign the user out and start the exit.
        open(nextStarted())

        assertFalse(AuthenticationFacade.isLoggedIn())
        val exit = nextStarted()
        assertEquals("shopapp://home", exit.data.toString())
        // The mask tests only the CLEAR_TASK bit, so other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun aSignedOutUserIsNotChecked() {
        // Signing out first leaves no session, so opening home must start nothing.
        AuthenticationManager.getInstance().onSingleLogout()
        open(home)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withNoConnectionTheUserEndsOnTheFinishScreenWithTheCheckKeptOn() {
        // With no server answer available, this stored intent is where the finish screen returns.
        ZalroLioState.getOrCreate().redirectIntent = home
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Null capabilities make the active network look disconnected to the shadow.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        open(Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://user-blocker/redirect")))
        val finish = nextStarted()
        assertEquals(FinishActivity::class.java.name, finish.component?.className)

        open(finish)
        assertEquals(home.data, nextStarted().data)
        // Unlike the nothing-pending case, the check stays enabled for the next start.
        assertTrue(ZalroLioState.getOrCreate().isEnabled)
    }

    companion object {
        /**
         * As a class rule, the user_blocker flag is set once for every test in the class.
         */
        @ClassRule
        @JvmField
        val flags = RemoteFlags("user_blocker" to true)
    }
}
