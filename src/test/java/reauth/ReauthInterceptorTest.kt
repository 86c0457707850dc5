/*
 * Checks the reauthentication headers on the client that NetworkInterceptorConfig builds. After
 * ReauthLauncher records a result, a request tagged with a Subscribe annotation carries the
 * result's id, token and operation in three X-REAUTH headers. Untagged requests, dismissed results
 * and results without a token add none of them. The server keeps the three header values of the
 * last request it received, with null where a header is absent.
 */
package reauth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.annotations.Subscribe
import app.network9.NetworkInterceptorConfig
import com.quanerex.android.security.native_reauth.domain.Metadata
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.ui.utils.ReauthLauncher
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReauthInterceptorTest {

    private var seen: List<String?> = emptyList()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            seen = listOf("X-REAUTH-ID", "X-REAUTH-TOKEN", "X-REAUTH-AUD").map { exchange.requestHeaders.getFirst(it) }
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        start()
    }
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val client = NetworkInterceptorConfig().configure(context, OkHttpClient())
    private val launcher = ReauthLauncher(context)

    /**
     * This exists so that its annotation can be fetched by reflection and used as a request tag.
     */
    @Subscribe
    fun onReauthentication() = Unit

    @After
    fun stop() {
        // The result is dismissed after each test, so no result carries over into the next test.
        launcher.dismissReauth()
        server.stop(0)
    }

    private fun send(tagged: Boolean) {
        val builder = Request.Builder().url("http://127.0.0.1:${server.address.port}/transfer")
        if (tagged) {
            // The tag is stored under the Subscribe class, with the annotation read from
            // onReauthentication as its value.
            val tag = javaClass.getMethod("onReauthentication").getAnnotation(Subscribe::class.java)!!
            builder.tag(Subscribe::class.java, tag)
        }
        client.newCall(builder.build()).execute().close()
    }

    /**
     * Its first, second and fourth arguments are the values expected in X-REAUTH-ID,
     * X-REAUTH-TOKEN and X-REAUTH-AUD.
     */
    private fun reauthenticate(token: String?) =
        launcher.launchReauth(ReauthResult("reauth-1", token, Metadata("device-1"), "operation-1"))

    @Test
    fun aTaggedRequestCarriesTheReauthenticationTheChallengeGranted() {
        reauthenticate("token-1")

        send(tagged = true)

        assertEquals(listOf("reauth-1", "token-1", "operation-1"), seen)
    }

    @Test
    fun untaggedRequestsDismissedAndIncompleteReauthenticationsAddNoHeaders() {
        reauthenticate("token-1")
        // A recorded result alone adds nothing when the request has no tag.
        send(tagged = false)
        assertEquals(listOf(null, null, null), seen)

        // After a dismissal, even a tagged request goes out without the headers.
        launcher.dismissReauth()
        send(tagged = true)
        assertEquals(listOf(null, null, null), seen)

        // A result with a null token is incomplete and adds no header to a tagged request.
        reauthenticate(null)
        send(tagged = true)
        assertEquals(listOf(null, null, null), seen)
    }
}
