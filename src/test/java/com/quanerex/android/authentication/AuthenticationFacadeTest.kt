/*
 * Robolectric tests of AuthenticationFacade against a SignInServer that a class rule starts once
 * under the valdatec.auth.url property. Before each test the server handle is connected and given
 * the test account, and after each test the manager's single logout runs. login and
 * interceptLogout start an asynchronous facade call and use awaitMain to wait until the listener
 * or callback records an answer, which they return. The last two tests build the logout screens
 * directly from intents.
 */
package com.quanerex.android.authentication

import authtag.Authenticated
import callback.LogoutCallback
import com.quanerex.android.authentication.logout.view.LogoutBlockActivity
import com.quanerex.android.authentication.logout.view.LogoutGenericErrorActivity
import com.quanerex.android.authentication.networking.RetrofitAuthenticationClient
import com.quanerex.android.restclient.configurator.decorator.client.authentication.AuthenticationClientDecorator
import com.sun.net.httpserver.HttpServer
import com.valdatec.LocalService
import com.valdatec.awaitMain
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import stubs.auth.SignInServer

/**
 * The authentication facade on the session that the app's start reads back: a user signs in with the
 * token the sign-in service issues, the session's device profile is refreshed with its token, and a
 * logout ends the session; a logout on a refused request revokes the token through the service, and
 * its screens show what the service answered; a refused one releases the requests that waited on it.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticationFacadeTest {

    companion object {
        @ClassRule
        @JvmField
        val service = LocalService("valdatec.auth.url") { SignInServer(it) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var signIn: SignInServer

    @Before
    fun connect() {
        signIn = service.connect()
        signIn.addAccount("buyer", "secret")
    }

    @After
    fun signOut() {
        // Runs after every test, whether it passed or failed.
        AuthenticationManager.getInstance().onSingleLogout()
    }

    /** Signs in through the facade; answers the session, or the error, that the listener was given. */
    private fun login(name: String, password: String): Any {
        // Each listener method stores what it receives: the session, the next value given to
        // onSuccess, or the error. awaitMain waits until one of them has been stored.
        var answer: Any? = null
        AuthenticationFacade.login(name, password, object : AuthenticationListener {
            override fun onAuthenticated(session: Session) { answer = session }
            override fun onSuccess(s: String, next: String) { answer = next }
            override fun onError(xError: AuthenticationError) { answer = xError }
        })
        awaitMain("sign-in answer") { answer != null }
        return answer!!
    }

    /** The screen the user is on. */
    private val screen by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Asks the facade to log out on a refused request, as the REST client does; answers what the callback was told. */
    private fun interceptLogout(token: String, path: String): String {
        // Installs a session that holds the given token with the read scope, so the logout acts on
        // that token.
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, token, null, null, null,
            setOf("read"), emptyList(), null, null))
        var answer: String? = null
        // The request's path varies by test; the callback answers "success" or the failure's
        // message.
        AuthenticationFacade.authenticateRequest(Request.Builder().url("https://api.marketplace.example/$path").build(), object : LogoutCallback {
            override fun onSuccess() { answer = "success" }
            override fun onFailure(error: Error) { answer = error.message }
        }, screen)
        awaitMain("logout answer") { answer != null }
        return answer!!
    }

    @Test
    fun aUserSignsInWithTheTokenTheServiceIssuesAndLogsOut() {
        val session = login("buyer", "secret") as Session

        assertTrue(AuthenticationFacade.isLoggedIn())
        assertEquals(session.accessToken, AuthenticationFacade.getAccessToken())
        assertEquals("buyer" to "MLA", AuthenticationFacade.getNickname() to AuthenticationFacade.getSiteId())
        // The service itself confirms that the issued token is live.
        assertTrue(signIn.isLive(session.accessToken))

        AuthenticationFacade.logout()

        assertFalse(AuthenticationFacade.isLoggedIn())
        assertNull(AuthenticationFacade.getSession())
    }

    @Test
    fun aWrongPasswordIsRefusedAndLeavesTheUserLoggedOut() {
        assertEquals(AuthenticationError.INVALID_PWD, login("buyer", "guess"))
        assertFalse(AuthenticationFacade.isLoggedIn())
    }

    @Test
    fun theDeviceProfileIsRefreshedWithALiveTokenOnly() {
        val session = login("buyer", "secret") as Session
        val tokens = TokenRequestManager("client", app, RetrofitAuthenticationClient())
        // Updating with the live token changes the device profile id; an unknown token then leaves
        // it as it was.
        val first = AuthenticationFacade.getDeviceProfileId()

        tokens.updateDeviceProfile(session.accessToken)
        val refreshed = AuthenticationFacade.getDeviceProfileId()
        assertNotEquals(first, refreshed)

        signIn.addAccount("buyer", "secret")
        tokens.updateDeviceProfile("APP_USR-unknown")
        assertEquals(refreshed, AuthenticationFacade.getDeviceProfileId())
    }

    @Test
    fun anInterceptedLogoutOfALiveTokenEndsTheSession() {
        val session = login("buyer", "secret") as Session

        assertEquals("success", interceptLogout(session.accessToken, "users/me"))

        assertFalse(AuthenticationFacade.isLoggedIn())
        assertFalse(signIn.isLive(session.accessToken))
        // Ending the session also opens the login deep link with login_type=authentication_logout
        // on the current screen.
        assertEquals(Uri.parse("meli://login?login_type=authentication_logout"), shadowOf(screen).nextStartedActivity.data)
    }

    @Test
    fun anInterceptedLogoutTheServiceRefusesKeepsTheSession() {
        // With the not-issued token the service refuses the revoke; the callback gets this message
        // and the session stays.
        assertEquals("Auth: logout was rejected by server.", interceptLogout("APP_USR-not-issued", "orders"))
        assertTrue(AuthenticationFacade.isLoggedIn())
    }

    @Authenticated
    fun signed() = Unit

    @Test
    fun aRefusedInterceptedLogoutReleasesTheSignedRequestThatWaitedOnIt() {
        // Port 0 takes any free loopback port, and every path answers 401 with no body (length
        // -1).
        val refusing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        refusing.createContext("/") { it.sendResponseHeaders(401, -1); it.close() }
        refusing.start()
        val client = AuthenticationClientDecorator().configure(app, OkHttpClient())
        // Forces the lazy screen to be built here, on the test thread, before the request starts
        // on another thread.
        screen
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, "APP_USR-not-issued", null, null, null,
            setOf("read"), emptyList(), null, null))
        // The request is tagged with the Authenticated annotation under its class key.
        val request = Request.Builder().url("http://127.0.0.1:${refusing.address.port}/cart")
            .tag(Authenticated::class.java, javaClass.getMethod("signed").getAnnotation(Authenticated::class.java)).build()

        val ended = CountDownLatch(1)
        // The call runs on a daemon thread so that a blocked call cannot keep the JVM alive.
        // runCatching swallows any failure, so the latch is counted down either way.
        thread(isDaemon = true) { runCatching { client.newCall(request).execute().close() }; ended.countDown() }

        // awaitMain waits for the call to end, and the finally stops the server even if that wait
        // fails.
        try { awaitMain("end of the refused request") { ended.count == 0L } } finally { refusing.stop(0) }
    }

    @Test
    fun theBlockScreenCountsDownThenSendsTheUserHome() {
        val intent = Intent(app, LogoutBlockActivity::class.java).putExtra("timeValue", 1000L).putExtra("redirection_uri", "shopapp://home")
        val screen = Robolectric.buildActivity(LogoutBlockActivity::class.java, intent).setup().get()
        // timeValue is 1000 ms; an immediate click starts nothing, because the countdown has not
        // run out yet.
        screen.binding.button.performClick()
        assertNull(shadowOf(screen).nextStartedActivity)

        // Clicks again on each check until the screen finishes, which happens once the countdown
        // is over.
        awaitMain("way home") { screen.binding.button.performClick(); screen.isFinishing }

        assertEquals(Uri.parse("shopapp://home"), shadowOf(screen).nextStartedActivity.data)
    }

    @Test
    fun theLogoutErrorScreenShowsTheErrorOfItsCode() {
        // With code 02 the error view ends up visible.
        val intent = Intent(app, LogoutGenericErrorActivity::class.java).putExtra("code", "02")
        val screen = Robolectric.buildActivity(LogoutGenericErrorActivity::class.java, intent).setup().get()

        assertEquals(View.VISIBLE, screen.binding.errorView.visibility)
    }
}
