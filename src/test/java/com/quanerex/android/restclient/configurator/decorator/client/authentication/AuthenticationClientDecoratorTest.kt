/*
 * Sends real OkHttp calls, through the client that AuthenticationClientDecorator configures, to a
 * loopback HTTP server. The server counts requests, records the Authorization header and answers
 * with whatever code the status field holds. Whether a request counts as authenticated comes from
 * an Authenticated annotation attached as its tag, taken from one of the two marker methods.
 */
package com.quanerex.android.restclient.configurator.decorator.client.authentication

import authtag.Authenticated
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthenticationClientDecoratorTest {

    private var status = 204
    private var requests = 0
    private var authorization: String? = null
    /**
     * Port 0 lets the system pick a free port, which send reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requests++
            authorization = exchange.requestHeaders.getFirst("Authorization")
            // A length of -1 sends no body, so only the status code reaches the client.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        start()
    }
    private val application = RuntimeEnvironment.getApplication()
    private val client = AuthenticationClientDecorator().configure(application, OkHttpClient())

    @Authenticated
    fun signed() = Unit

    @Authenticated(promptLogin = false)
    fun signedWithoutPrompt() = Unit

    @After
    fun stop() {
        server.stop(0)
        // The library keeps its session for the whole process: sign out, as the next test's app starts fresh.
        AuthenticationManager.getInstance().onSingleLogout()
    }

    private fun send(tag: String?): Int {
        val builder = Request.Builder().url("http://127.0.0.1:${server.address.port}/orders")
        // The tag is the named method's annotation, found by reflection, so the names passed to
        // send must match the marker methods; null sends the request untagged.
        tag?.let { builder.tag(Authenticated::class.java, javaClass.getMethod(it).getAnnotation(Authenticated::class.java)) }
        return client.newCall(builder.build()).execute().use { it.code }
    }

    @Test
    fun aSignedInUsersTaggedRequestCarriesTheBearerTokenAndAnUntaggedOneDoesNot() {
        AuthenticationManager.getInstance().init(application, "client")
        AuthenticationManager.getInstance().onSingleSignOn(
            Session("42", "buyer", "MLA", "dp-1", "token-1", "Ana", "Paz", "ana@shop.example", setOf("read"), null, null, null),
            null
        )

        send("signed")
        assertEquals("Bearer token-1", authorization)

        send(null)
        assertNull(authorization)
    }

    @Test
    fun a401OnARequestThatMayNotPromptLoginIsDeliveredWithoutARetry() {
        AuthenticationManager.getInstance().init(application, "client")
        status = 401

        // With promptLogin false the 401 reaches the caller as it is, and a single request at the
        // server shows there was no retry.
        assertEquals(401, send("signedWithoutPrompt"))
        assertEquals(1, requests)
    }
}
