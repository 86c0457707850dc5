/*
 * Each test sets how the reauth server answers one operation (grant, block, or nothing set up) and
 * launches the re-authentication screen for it through a plain host activity. It then follows the
 * screens that screen starts and the result it sets. Screens started after a server answer are
 * read through SecurityServers.await, and device-lock or login outcomes are fed back as activity
 * results or EventBus posts.
 */
package com.quanerex.android.security.native_reauth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.events2.EventBus
import app.reauth3.ReauthLauncher
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.security.native_reauth.domain.OperationInformation
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.ui.ReauthActivity
import com.quanerex.android.security.native_reauth.ui.challenge.OnBoardingBlockerActivity
import com.quanerex.android.userbiometric.LockScreenActivity
import com.valdatec.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import reauthsession.ReauthSessionHolder

/**
 * An operation that a screen protects with ReauthLauncher opens the re-authentication screen,
 * which asks the server: a granted operation is confirmed with the device lock, one that needs a
 * challenge goes through the login flow, a blocked one sends the user to the onboarding blocker.
 */
@RunWith(RobolectricTestRunner::class)
class ReauthTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val signedIn = SecurityServers.SignedIn()

    @Before
    fun clearSession() {
        // The holder is reached statically, so without this a session saved by an earlier test
        // would still be there for this test's checks.
        ReauthSessionHolder.current()?.clear()
    }

    /** The re-authentication screen that ReauthLauncher starts from a screen for the operation. */
    private fun launch(operationId: String): ReauthActivity {
        val host = Robolectric.buildActivity(Activity::class.java).open()
        ReauthLauncher().launch(host, OperationInformation(operationId), 7)
        // The launch must be a start for a result with the given request code. The same start also
        // sits in the application's queue, and popping it there keeps nextStarted limited to the
        // screens the reauth screen starts.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ReauthActivity::class.java, started.intent).open()
    }

    /**
     * Polls because the reauth screen starts its next screen only after the server has answered.
     */
    private fun nextStarted(): Intent = SecurityServers.await("a screen to start") { shadowOf(app).nextStartedActivity }

    private fun resultOf(activity: Activity) =
        shadowOf(activity).resultIntent.getSerializableExtra("reauth_result") as ReauthResult

    @Test
    fun aGrantedOperationIsConfirmedWithTheDeviceLockAndKeepsTheServersToken() {
        SecurityServers.reauth.grant("withdraw")
        val reauth = launch("withdraw")
        // A grant leads to the device lock screen; RESULT_OK returned from it plays the user
        // confirming.
        val lock = nextStarted()
        assertEquals(LockScreenActivity::class.java.name, lock.component?.className)

        shadowOf(reauth).receiveResult(lock, Activity.RESULT_OK, null)

        assertTrue(reauth.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reauth).resultCode)
        val result = resultOf(reauth)
        // The server's token for a grant is "token-" plus its reauth id, and the session kept in
        // the holder carries that same id and the operation.
        assertEquals("token-${result.reauthId}", result.reauthToken)
        val session = ReauthSessionHolder.current()!!.reauthentication!!
        assertEquals(result.reauthId, session.reauthId)
        assertEquals("withdraw", session.operationId)
        // With the attestation flag off, the verify request carried this marker in place of an
        // attest token.
        assertEquals("ATTESTATION_FLAG_DISABLED", SecurityServers.reauth.attestationOf("withdraw"))
    }

    @Test
    fun aDeviceLockLeftWithoutConfirmingCancelsTheOperation() {
        SecurityServers.reauth.grant("payment")
        val reauth = launch("payment")
        shadowOf(reauth).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null)

        assertTrue(reauth.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reauth).resultCode)
    }

    @Test
    fun anOperationThatNeedsAChallengeGoesThroughTheTransactionalLogin() {
        // crypto has neither a grant nor a block set, which makes the server ask for a challenge.
        val reauth = launch("crypto")
        val login = nextStarted()
        val transaction = login.data!!.getQueryParameter("transactional_id")!!
        assertEquals("exampleapp://login?transactional_id=$transaction", login.data.toString())

        EventBus.post("transactional_finish", Bundle().apply {
            putString("event_type", "transactional_success")
            putString("authorization_token", "granted")
        })

        assertEquals(Activity.RESULT_OK, shadowOf(reauth).resultCode)
        assertEquals("granted", resultOf(reauth).reauthToken)
        // The server's transaction id is "tx-" plus the reauth id, which ties the login started to
        // this reauth.
        assertEquals("tx-${resultOf(reauth).reauthId}", transaction)
    }

    @Test
    fun aBlockedOperationSendsTheUserToTheOnboardingBlockerWhoseButtonOpensTheServersLink() {
        SecurityServers.reauth.block("loan", "shopapp://security/setup")
        val reauth = launch("loan")
        val blocker = nextStarted()
        assertEquals(OnBoardingBlockerActivity::class.java.name, blocker.component?.className)
        // The reauth screen finishes as soon as it hands off to the blocker.
        assertTrue(reauth.isFinishing)

        val screen = Robolectric.buildActivity(OnBoardingBlockerActivity::class.java, blocker).open()
        screen.findViewById<android.view.View>(com.valdatec.R.id.banner_action_button)!!.performClick()
        assertEquals(Uri.parse("shopapp://security/setup"), nextStarted().data)
        assertTrue(screen.isFinishing)
    }

    /**
     * Depth-first search for the first Button under a view, used to reach the error screen's retry
     * button without its id.
     */
    private fun button(view: android.view.View): android.widget.Button? = when (view) {
        is android.widget.Button -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it)) }
        else -> null
    }

    /** The error screen's tracks that the tracker has queued so far. */
    private fun errorTracks() = ShadowLog.getLogsForTag("Drasavel")
        .mapNotNull { Regex("^Added track event (/reauth/error/\\w+)").find(it.msg)?.groupValues?.get(1) }

    @Test
    fun aRetryOnTheErrorScreenIsTrackedAsARetryAndLeavingItAsAClose() {
        // An operation the server does not know leads to the error screen; pendingReauth turning
        // true is what each wait looks for.
        val reauth = launch("no/such/operation")
        SecurityServers.await("the error screen") { reauth.viewModel.pendingReauth.takeIf { it } }
        button(reauth.window.decorView)!!.performClick()
        SecurityServers.await("the error screen again") { reauth.viewModel.pendingReauth.takeIf { it } }

        reauth.onBackPressed()

        // Tracks are read, in order, from the log lines the tracker writes under its tag: retry
        // first, then close for the back press.
        assertEquals(listOf("/reauth/error/retry", "/reauth/error/close"),
            SecurityServers.await("the close's track") { errorTracks().takeIf { it.size == 2 } })
    }

    @Test
    fun aSignedOutUserIsNotReauthenticated() {
        // Signing out after the rule signed in makes the screen cancel before any verify request,
        // so the server records nothing for the operation.
        AuthenticationManager.getInstance().onSingleLogout()
        val reauth = launch("signed_out")

        assertEquals(Activity.RESULT_CANCELED, shadowOf(reauth).resultCode)
        assertNull(SecurityServers.reauth.attestationOf("signed_out"))
    }
}
