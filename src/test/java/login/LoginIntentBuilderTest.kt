package login

import android.content.Intent
import android.net.Uri
import com.quanerex.android.login.LoginDeepLinkActivity
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A refused request opens sign-in: the login link carries the login type the response asks for and
 * the registration link of the refused request, and the manifest opens it in LoginDeepLinkActivity.
 */
@RunWith(RobolectricTestRunner::class)
class LoginIntentBuilderTest {

    @Test
    fun aRefusedRequestOpensSignInWithItsLoginTypeAndRegistrationLink() {
        val app = RuntimeEnvironment.getApplication()
        val request = Request.Builder().url("https://api.marketplace.example/users/me").build()
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
            .header("x-scp", "checkout").build()

        val intent = LoginIntentBuilder("<APP_ID_1>", app, null, request, response).createIntent()

        assertEquals("meli://login?login_type=scp_checkout", intent.data.toString())
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("/users/me", intent.getParcelableExtra<Uri>("registration_uri")!!.getQueryParameter("request_path"))
        assertEquals(LoginDeepLinkActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }
}
