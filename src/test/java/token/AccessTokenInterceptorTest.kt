/*
 * Starts a loopback HTTP server that records each request's raw query and Authorization header.
 * Requests are sent through an OkHttpClient carrying AccessTokenInterceptor, and the tests check
 * how an access_token query parameter is moved into a Bearer header.
 */
package token

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AccessTokenInterceptorTest {

    private var seenQuery: String? = null
    private var seenAuthorization: String? = null
    /**
     * Port 0 lets the system pick a free port, which get reads back from server.address; 204 with
     * length -1 sends no body.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            seenQuery = exchange.requestURI.rawQuery
            seenAuthorization = exchange.requestHeaders.getFirst("Authorization")
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        start()
    }
    private val client = OkHttpClient.Builder().addInterceptor(AccessTokenInterceptor()).build()

    @After
    fun stop() = server.stop(0)

    private fun get(query: String) {
        // execute blocks until the response arrives, so the handler has recorded both fields
        // before the assertions run.
        client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/items?$query").build()).execute().close()
    }

    @Test
    fun movesTheAccessTokenFromTheQueryToTheAuthorizationHeader() {
        get("access_token=abc&x=1")

        assertEquals("x=1", seenQuery)
        // The trim lets surrounding spaces pass.
        assertEquals("Bearer abc", seenAuthorization?.trim())
    }

    @Test
    fun anAccessTokenWithoutValueSendsAnEmptyBearer() {
        get("access_token&x=1")

        assertEquals("x=1", seenQuery)
        // After the trim, a valueless token leaves just "Bearer".
        assertEquals("Bearer", seenAuthorization?.trim())
    }

    @Test
    fun leavesARequestWithoutTokenAsItIs() {
        get("x=1")

        assertEquals("x=1", seenQuery)
        // Without a token no Authorization header is sent at all.
        assertNull(seenAuthorization)
    }
}
