/*
 * Checks which screen LoginIntentFactory picks for a parsed challenge response, without starting
 * any screen. Responses are built from JSON text with the app's default parser and wrapped in a
 * ChallengeContext together with the test application. The chosen intent's component class is then
 * compared with the expected activity. For an external challenge, the links packed into its
 * deeplink extra are unpacked and checked, along with the error raised when the response has no
 * tracking id.
 */
package com.quanerex.android.login

import android.net.Uri
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The screen that opens for each challenge the sign-in server answers.
 */
@RunWith(RobolectricTestRunner::class)
class LoginIntentFactoryTest {

    /**
     * Builds a response with the given challenge list, a self link and an embedded login object. A
     * null trackingId leaves that object empty, so the JSON holds "login":{} rather than no login
     * key.
     */
    private fun challenge(type: String, challenges: String, trackingId: String? = "t-1") = ParserFactory.getDefault()
        .fromJson<ChallengeResponseResource>(
            """{"type":"$type","challenges":[$challenges],"_links":{"self":{"href":"https://login.example/tx/1"}},
               "_embedded":{"login":{${trackingId?.let { "\"tracking_id\":\"$it\"" } ?: ""}}}}""",
            ChallengeResponseResource::class.java
        )

    /**
     * Passes the response's own type as the context's type.
     */
    private fun resolve(resource: ChallengeResponseResource) = LoginIntentFactory().resolveIntent(
        ChallengeContext(resource, RuntimeEnvironment.getApplication(), resource.type)
    )

    private fun screenFor(type: String, challenges: String) = resolve(challenge(type, challenges)).component!!.className

    @Test
    fun eachChallengeTypeOpensItsScreen() {
        assertEquals(LoginIdentificationActivity::class.java.name, screenFor("email_or_nickname_or_phone", """{"code":"email"}"""))
        assertEquals(PasswordActivity::class.java.name, screenFor("enter_password_with_recaptcha", """{"code":"enter_password"}"""))
        assertEquals(
            EmailValidationWebViewActivity::class.java.name,
            screenFor("email_validation", """{"code":"email_validation","data":{"addons":[{"id":"magic_link","enabled":true}]}}""")
        )
        // With flow registration, phone_validation opens the generic web view.
        // PhoneValidationActivityTest shows the login_by_phone flow opening the native screen
        // instead.
        assertEquals(LoginGenericWebViewActivity::class.java.name, screenFor("phone_validation", """{"code":"phone_validation","data":{"flow":"registration"}}"""))
        assertEquals(LoginGenericWebViewActivity::class.java.name, screenFor("identity_check", """{"code":"identity_check","url":"https://login.example/check"}"""))
    }

    @Test
    fun aChallengeTypeWithoutChallengesOpensTheGenericWebView() {
        // This response has no challenges array and no embedded login; the type alone still
        // resolves to an intent without throwing.
        val resource = ParserFactory.getDefault().fromJson<ChallengeResponseResource>(
            """{"type":"identity_check","_links":{"self":{"href":"https://login.example/tx/1"}}}""", ChallengeResponseResource::class.java
        )
        assertEquals(LoginGenericWebViewActivity::class.java.name, resolve(resource).component!!.className)
    }

    @Test
    fun anExternalChallengeOpensItsAppWithTheLinksBackIntoTheLogin() {
        val intent = resolve(
            challenge("face", """{"code":"face","deeplink":"otherapp://verify","redirection_param_name":"done","cancel_param_name":"back"}""")
        )

        assertEquals(LoginExternalLauncherActivity::class.java.name, intent.component!!.className)
        // The extra is the external app's link with query parameters added. The parameter named by
        // redirection_param_name, here done, holds the link back into the login. The parameter
        // named by cancel_param_name, here back, holds the cancel link.
        val link = intent.getParcelableExtra<Uri>("deeplink")!!
        val back = Uri.parse(link.getQueryParameter("done"))
        // Clearing the query shows that the external link's own base is kept unchanged under the
        // added parameters.
        assertEquals("otherapp://verify", link.buildUpon().clearQuery().build().toString())
        assertEquals("meli://login/complete_challenge", back.buildUpon().clearQuery().build().toString())
        // The link back carries the transaction's self href and the challenge code as its query
        // parameters.
        assertEquals("https://login.example/tx/1", back.getQueryParameter("href"))
        assertEquals("face", back.getQueryParameter("challenge_code"))
        assertEquals("meli://login/cancel", link.getQueryParameter("back"))
    }

    @Test
    fun anExternalChallengeWithoutATrackingIdIsAServerError() {
        val error = assertThrows(LoginRequestException::class.java) {
            // The same external challenge, but with an empty embedded login, resolves to an
            // exception instead of an intent.
            resolve(challenge("face", """{"code":"face","deeplink":"otherapp://verify"}""", trackingId = null))
        }
        // The failure is classed as a server error, not as a client or network one.
        assertEquals("server", error.exceptionType)
    }
}
