/*
 * Checks that the app's REST client, configured against a local HTTPS server, resolves paths
 * against the base URL taken from a system property and sends the app's headers. The server
 * records four request headers and echoes back the method and path. One call therefore shows both
 * where the request went and what it carried.
 */
package headers2

import app.singleton.RestClientFactory
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.valdatec.LocalTls
import com.sun.net.httpserver.HttpsServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkClientFactoryTest {

    private val headers = mutableMapOf<String, String?>()
    /**
     * A new server on a free loopback port is made for each test, with LocalTls supplying the TLS
     * setup the client has to accept.
     */
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        httpsConfigurator = LocalTls.configurator()
        createContext("/") { exchange ->
            listOf("X-Request-Id", "X-Platform", "User-Agent", "Accept-Language").forEach { headers[it] = exchange.requestHeaders.getFirst(it) }
            val body = "${exchange.requestMethod} ${exchange.requestURI.path}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        // The property is cleared after each test so that this server's address does not leak into
        // other tests.
        System.clearProperty("valdatec.api.url")
    }

    @Test
    fun aRequestThroughTheAppsClientCarriesTheAppsHeadersAndGetsTheServersAnswer() {
        // The property is set before configure, so the client settings it builds point at this
        // server's port.
        System.setProperty("valdatec.api.url", "https://127.0.0.1:${server.address.port}/")
        RestClientConfigurator().configure(RuntimeEnvironment.getApplication())

        val settings = RestClientFactory.getClientSettings()!!
        // The base URL ends in "/", so resolving "flags" gives /flags, which the echoed "GET
        // /flags" confirms.
        val request = Request.Builder().url(settings.baseUrl.resolve("flags")!!).build()
        val answer = settings.callFactory.newCall(request).execute().use { it.body!!.string() }

        assertEquals("GET /flags", answer)
        assertNotNull(headers["X-Request-Id"])
        assertNotNull(headers["User-Agent"])
        assertNotNull(headers["Accept-Language"])
        assertEquals("android", headers["X-Platform"])
    }
}
