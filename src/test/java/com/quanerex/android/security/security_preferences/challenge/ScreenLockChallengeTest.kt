/*
 * Opens screen-lock challenge links in ScreenLockChallengeActivity, with a signed-in user and a
 * device marked secure before each test. Tests either register a transaction with the screenlock
 * server or leave it out. They confirm the lock screen the activity asks for by returning
 * RESULT_OK, then wait for the callback it starts or for it to finish.
 */
package com.quanerex.android.security.security_preferences.challenge

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanerex.android.security.native_reauth.SecurityServers
import com.quanerex.android.userbiometric.LockScreenActivity
import com.valdatec.R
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

/**
 * The screen-lock challenge link: the device's screen lock confirms the transaction, the server
 * gives its code and the callback opens with it.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenLockChallengeTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val signedIn = SecurityServers.SignedIn()

    @Before
    fun secureDevice() {
        val keyguard = app.getSystemService(KeyguardManager::class.java)
        // Both device and keyguard report secure, so there is a screen lock to ask for.
        shadowOf(keyguard).setIsDeviceSecure(true)
        shadowOf(keyguard).setIsKeyguardSecure(true)
    }

    private fun open(link: String): Activity {
        // setPackage limits resolution to this app, so the assertion checks the app's own routing
        // of the link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!
        assertEquals(ScreenLockChallengeActivity::class.java.name, info.activityInfo.name)
        return Robolectric.buildActivity(ScreenLockChallengeActivity::class.java, intent).setup().get()
    }

    /** Confirms the device's lock screen that the challenge opened. */
    private fun confirmLock(activity: Activity) {
        // The lock screen may come only after a server call, hence the wait; its copy in the plain
        // queue is then popped so later reads see only the callback.
        val lock = SecurityServers.await("the lock screen") { shadowOf(activity).nextStartedActivityForResult }
        shadowOf(activity).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, lock.intent.component?.className)
        shadowOf(activity).receiveResult(lock.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun theConfirmedScreenLockOpensTheCallbackWithTheServersTransactionCode() {
        SecurityServers.screenlock.open("tx-7", false)
        val activity = open("shopapp://screenlock_challenge?transaction_id=tx-7&callback=shopapp%3A%2F%2Fhome")

        confirmLock(activity)

        val callback = SecurityServers.await("the callback") { shadowOf(activity).nextStartedActivity }
        // The callback keeps its own link and gets the code the server issued for tx-7 as
        // transaction_code; the server also records which method confirmed it.
        assertEquals("shopapp://home?transaction_code=${SecurityServers.screenlock.codeOf("tx-7")}", callback.dataString)
        assertEquals("device_credential", SecurityServers.screenlock.methodOf("tx-7"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTransactionTheServerDoesNotHoldIsCancelledWithoutOpeningTheCallback() {
        // tx-gone is never registered, so after the lock the activity finishes without starting
        // the callback.
        val activity = open("shopapp://screenlock_challenge?transaction_id=tx-gone&callback=shopapp%3A%2F%2Fhome")

        confirmLock(activity)

        SecurityServers.await("the cancel") { activity.isFinishing.takeIf { it } }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aLinkWithoutCallbackShowsTheErrorScreenAndAsksForNoScreenLock() {
        val activity = open("shopapp://screenlock_challenge?transaction_id=tx-8")

        // The challenge message is absent because the error screen shows instead, and no lock
        // screen was asked for.
        assertNull(activity.findViewById<View>(R.id.screenlock_challenge_message))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
