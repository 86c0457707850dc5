/*
 * Drives the sign-on screen, the sign-on service and the login flow against Robolectric-shadowed
 * packages. installSibling registers a package with a certificate and returns its SHA-256
 * signature hash. signIn puts that hash into the session's envelope and then enrolls a secret key,
 * and askForTheSession plays the sibling calling the screen. The class rule serves a stub sign-in
 * server for the login test. The Before step drains services started earlier so later peeks see
 * only new ones, and the After step logs out, because the facade and manager are shared
 * singletons.
 */
package com.quanerex.android.authentication

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import app.security.SignatureHasher
import com.quanerex.android.authentication.signature.HashType
import com.valdatec.LocalService
import com.valdatec.awaitMain
import com.valdatec.open
import org.junit.ClassRule
import stubs.auth.SignInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Single sign-on between sibling apps: a signed-in session is handed to a sibling only when the
 * sibling's installed signature is the one the session's envelope names, and signing in tells the
 * siblings the session names through their sign-on service.
 */
@RunWith(RobolectricTestRunner::class)
class SingleSignOnTest {

    companion object {
        @ClassRule
        @JvmField
        val service = LocalService("valdatec.auth.url") { SignInServer(it) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val wallet = "com.mercadopago.wallet"

    /** The sibling, installed with its signing certificate; answers the hash the sign-in service gives for it. */
    private fun installSibling(certificate: String, sibling: String = wallet): String {
        val info = PackageInfo().apply {
            packageName = sibling
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply { packageName = sibling }
        }
        shadowOf(app.packageManager).installPackage(info)
        // The hash comes from the PackageInfo just installed, so an envelope holding it matches
        // the sibling the package manager now reports; the !! fails the test if no hash is
        // produced.
        return SignatureHasher.getSignatureHash(info, HashType.SHA_256)!!
    }

    /** A signed-in session naming the sibling, on a device enrolled with its secret key. */
    private fun signIn(envelopeSignature: String) {
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, "own-token", null, null, null, setOf("read"),
            listOf(AccessTokenEnvelope("wallet-token", wallet, envelopeSignature)), null, null))
        AuthenticationManager.getInstance().onSingleSignOnEnrollment(byteArrayOf(7, 7, 7))
    }

    @Before
    fun forgetStartedServices() {
        // Reading nextStartedService removes it from the shadow's queue, so this loop empties
        // whatever earlier tests started.
        while (shadowOf(app).nextStartedService != null) Unit
    }

    @After
    fun signOut() {
        // Without this logout, the session set by one test would still be signed in when the next
        // test runs.
        AuthenticationManager.getInstance().onSingleLogout()
    }

    /** The sibling asks the sign-on screen for the session; answers the screen's result. */
    private fun askForTheSession(): Pair<Int, Session?> {
        val controller = Robolectric.buildActivity(SingleSignOnActivity::class.java)
        // The caller is set before open(), so the screen judges the wallet package as the one
        // asking.
        shadowOf(controller.get()).setCallingActivity(ComponentName(wallet, "$wallet.Login"))
        val screen = controller.open()
        assertTrue(screen.isFinishing)
        // The nullable cast lets a result that carries no session extra come back as null instead
        // of throwing.
        return shadowOf(screen).resultCode to shadowOf(screen).resultIntent.getSerializableExtra("session") as Session?
    }

    @Test
    fun theSessionIsHandedToASiblingWhoseSignatureTheSessionNames() {
        signIn(installSibling("0a0b0c"))

        val (result, session) = askForTheSession()

        assertEquals(Activity.RESULT_OK, result)
        assertEquals("7", session!!.userId)
        assertEquals("wallet-token", session.accessTokenEnvelopes.single { it.applicationPackage == wallet }.accessToken)
    }

    @Test
    fun aSiblingSignedWithAnotherCertificateGetsNothing() {
        // Installing the same package a second time with another certificate replaces the first,
        // so the envelope names a hash that the installed sibling no longer has.
        val named = installSibling("0a0b0c")
        installSibling("0d0e0f")
        signIn(named)

        val (result, session) = askForTheSession()

        assertEquals(Activity.RESULT_CANCELED, result)
        assertNull(session)
    }

    @Test
    fun signingInStartsTheSignOnServiceOfTheSiblingsTheSessionNames() {
        val signIn = service.connect()
        signIn.addAccount("buyer", "secret")
        signIn.addApp(wallet, installSibling("0a0b0c"))
        var session: Session? = null

        AuthenticationFacade.login("buyer", "secret", object : AuthenticationListener {
            override fun onAuthenticated(signedIn: Session) { session = signedIn }
            override fun onSuccess(s: String, next: String) = Unit
            override fun onError(xError: AuthenticationError) = Unit
        })

        // Login finishes asynchronously; the wait lasts until both the sibling's service start and
        // the onAuthenticated callback have arrived, so neither assertion reads a half-finished
        // login.
        awaitMain("sibling's sign-on service and session") { shadowOf(app).peekNextStartedService() != null && session != null }
        // peekNextStartedService only looked at the start; this call takes it from the queue.
        val started = shadowOf(app).nextStartedService
        assertEquals(ComponentName(wallet, CompatSingleSignOnService::class.java.name), started.component)
        assertEquals(SingleSignOnAction.LOGIN.value, started.getStringExtra("sso_action"))
        assertEquals(session!!.userId, (started.getSerializableExtra("session") as Session).userId)
    }

    @Test
    fun theSignOnServiceIgnoresACallerItDoesNotTrust() {
        signIn(installSibling("0a0b0c"))
        // The proof of identity is an empty, immutable service PendingIntent created by this app
        // itself rather than by a sibling, so the LOGOUT it carries must be ignored.
        val proof = PendingIntent.getService(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val logout = Intent(app, CompatSingleSignOnService::class.java)
            .putExtra("proofOfIdentity", proof).putExtra("sso_action", SingleSignOnAction.LOGOUT.value)

        Robolectric.buildService(CompatSingleSignOnService::class.java, logout).create().startCommand(0, 1)
        // The service may handle the command off this thread, so the test waits half a second
        // before checking that the session survived.
        Thread.sleep(500)

        assertTrue(AuthenticationFacade.isLoggedIn())
    }

    @Test
    fun theSecretKeyScreenAsksNoSiblingWhoseSignatureItDoesNotKnow() {
        // The sibling is installed under the app's own package with a certificate the screen has
        // no hash for, and the sign-on activity is registered there so an intent to it would
        // resolve. The screen must still finish without starting it for a result.
        installSibling("0a0b0c", "com.quanerex")
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.quanerex", SingleSignOnActivity::class.java.name))
        val screen = Robolectric.buildActivity(SingleSecretKeyActivity::class.java).open()

        assertNull(shadowOf(screen).nextStartedActivityForResult)
        assertTrue(screen.isFinishing)
    }
}
