/*
 * Drives the sign-in flow end to end under Robolectric against a local sign-in server that the
 * whole class shares. Before each test, the app's rest client is pointed at that server through a
 * system property, and an account is registered on it. A test opens the deep-link screen and then
 * calls nextScreen to run the main looper until the app starts its next activity. It builds that
 * activity from the captured intent and types into it with answer. Error answers come back to the
 * screen that is already open, and helperAfterAnswer delivers them there.
 */
package com.quanerex.android.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.valdatec.LocalTls
import com.valdatec.open
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.login.LoginServer

/**
 * Sign-in from its deep link: meli://login opens LoginDeepLinkActivity, which starts a transaction on
 * the sign-in server; each challenge it answers opens the screen LoginIntentFactory picks for it.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    companion object {
        private var server: LoginServer? = null

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
            // Clears the URL property so that the stopped server's address does not stay set in
            // the JVM for classes that run later.
            System.clearProperty("valdatec.login.url")
        }
    }

    private lateinit var login: LoginServer
    /**
     * A getter rather than a stored value, so every use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheSignInServer() {
        // The first test creates the server and `also` stores it in the companion; every later
        // test reuses it.
        login = server ?: LoginServer(LocalTls.configurator()).also { server = it }
        System.setProperty("valdatec.login.url", login.baseUrl)
        // Runs after the property is set, in every test, so each test's application is configured
        // with the local server's URL.
        RestClientConfigurator().configure(app)
        // The tests identify either by this e-mail or by ANA, and ANA is also the session nickname
        // they assert; secret is the right password.
        login.addAccount("ana@mail.example", "ANA", "Ana", "secret")
    }

    /** Runs the main looper until the app starts its next screen, and returns that intent. */
    private fun nextScreen(): Intent {
        // One idle is not enough, because the requests to the server complete away from the main
        // looper. The loop keeps idling and sleeping for up to 20 seconds of wall time.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric's nextStartedActivity removes the intent it returns, so successive calls
            // to nextScreen yield successive screens.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no screen was started")
    }

    private fun startLogin(): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("meli://login")).setPackage(app.packageName)
        // buildActivity skips intent resolution, so this first checks that the manifest routes the
        // deep link to LoginDeepLinkActivity.
        assertEquals(LoginDeepLinkActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(LoginDeepLinkActivity::class.java, intent).open()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): ActivityController<T> {
        // Fails as soon as the app starts a different screen from the one the test expects to
        // build next.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun answer(screen: Activity, field: Int, button: Int, value: String) {
        screen.requireViewById<AndesTextfield>(field).setText(value)
        // The click submits whatever the field now holds to the server.
        screen.requireViewById<AndesButton>(button).performClick()
    }

    @Test
    fun signsInThroughTheIdentificationAndThePasswordScreens() {
        val entry = startLogin()
        val identification = open(LoginIdentificationActivity::class.java, nextScreen()).get()

        answer(identification, R.id.textfield, R.id.button, "ana@mail.example")
        val password = open(PasswordActivity::class.java, nextScreen()).get()
        answer(password, R.id.login_text_field, R.id.login_button, "secret")

        val deadline = System.currentTimeMillis() + 20_000
        // The password answer starts no screen to wait for, so the loop instead polls until the
        // entry screen finishes, with the same 20-second cap as nextScreen.
        while (!entry.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(AuthenticationFacade.isLoggedIn())
        assertEquals("ANA", AuthenticationFacade.getSession().nickname)
        assertTrue(entry.isFinishing)
        assertTrue(password.isFinishing)
    }

    /** The server's answer with an error comes back to the open screen as a new intent. */
    private fun helperAfterAnswer(screen: ActivityController<out Activity>, field: Int): String {
        // newIntent delivers the error intent to the screen that is already open instead of
        // building a new one, and idle then lets the screen apply it.
        screen.newIntent(nextScreen())
        shadowOf(Looper.getMainLooper()).idle()
        return screen.get().requireViewById<AndesTextfield>(field).helper
    }

    @Test
    fun anUnknownUserIsToldOnTheIdentificationScreen() {
        startLogin()
        val identification = open(LoginIdentificationActivity::class.java, nextScreen())

        answer(identification.get(), R.id.textfield, R.id.button, "nobody@mail.example")

        assertEquals(app.getString(R.string.login_validation_identification_error), helperAfterAnswer(identification, R.id.textfield))
    }

    @Test
    fun aWrongPasswordIsToldOnThePasswordScreen() {
        startLogin()
        // Identifies with the nickname instead of the e-mail; both are registered for the same
        // account.
        answer(open(LoginIdentificationActivity::class.java, nextScreen()).get(), R.id.textfield, R.id.button, "ANA")
        val password = open(PasswordActivity::class.java, nextScreen())

        answer(password.get(), R.id.login_text_field, R.id.login_button, "wrong")

        assertEquals(app.getString(R.string.login_error_password_invalid), helperAfterAnswer(password, R.id.login_text_field))
    }

    @Test
    fun theCancelLinkOfAnExternalChallengeEndsTheLogin() {
        val entry = startLogin()
        val identification = open(LoginIdentificationActivity::class.java, nextScreen()).get()

        val cancel = Intent(Intent.ACTION_VIEW, Uri.parse("meli://login/cancel")).setPackage(app.packageName)
        // The cancel link is resolved through the manifest and the resolved class name is copied
        // into the intent, because open asserts that the intent names
        // LoginExternalHandlerActivity.
        open(LoginExternalHandlerActivity::class.java, cancel.setClassName(app, app.packageManager.resolveActivity(cancel, 0)!!.activityInfo.name))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(identification.isFinishing)
        assertTrue(entry.isFinishing)
    }
}
