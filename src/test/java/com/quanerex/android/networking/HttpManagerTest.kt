/*
 * Runs HttpManager against a real HttpServer on the loopback address. ItemsApi declares an async
 * GET whose identifier matches ItemHandler's two methods, so a parsed Item reaches onItem and a
 * RequestException reaches onError. request registers the handler under KEY, fires the call, and
 * polls the main looper until a field is set or ten seconds pass. stop unregisters the handler and
 * stops the server after each test.
 */
package com.quanerex.android.networking

import android.os.Looper
import com.quanerex.android.networking.annotation.AsyncCall
import com.quanerex.android.networking.annotation.Path
import com.quanerex.android.networking.bus.annotation.HandlesAsyncCall
import com.quanerex.android.networking.common.PendingRequest
import com.quanerex.android.networking.exception.RequestException
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HttpManagerTest {

    class Item {
        var name: String? = null
    }

    interface ItemsApi {
        @AsyncCall(path = "/items/{id}", method = HttpMethod.GET, type = Item::class, identifier = 7)
        fun item(@Path("id") id: String): PendingRequest
    }

    class ItemHandler {
        var item: Item? = null
        var error: RequestException? = null

        @HandlesAsyncCall(7)
        fun onItem(item: Item) {
            this.item = item
        }

        @HandlesAsyncCall(7)
        fun onError(error: RequestException) {
            this.error = error
        }
    }

    private val paths = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port; request reads it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/items/") { exchange ->
            val id = exchange.requestURI.path.substringAfterLast('/')
            // The exchange handler runs on the server's thread, so writes to the shared list are
            // synchronized.
            synchronized(paths) { paths.add(exchange.requestMethod + " " + exchange.requestURI.path) }
            val body = """{"name":"item $id"}""".toByteArray()
            // The id missing gets a 404 carrying the same kind of body; every other id gets a 200.
            exchange.sendResponseHeaders(if (id == "missing") 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val handler = ItemHandler()

    @After
    fun stop() {
        HttpManager.getInstance().unregisterAsyncCallHandler(handler, KEY)
        server.stop(0)
    }

    private fun request(id: String) {
        val manager = HttpManager.getInstance()
        manager.registerAsyncCallHandler(handler, KEY)
        manager.create("http://127.0.0.1:${server.address.port}", ItemsApi::class.java, KEY).item(id)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends at the first result or at the deadline; after a timeout both fields are
        // still null and the assertions fail.
        while (handler.item == null && handler.error == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Idling lets results posted to the main looper reach the handler.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun anAsyncCallGoesOutAndItsParsedAnswerReachesTheBus() {
        request("42")

        // Exactly one GET with the substituted path reached the server.
        assertEquals(listOf("GET /items/42"), paths)
        assertEquals("item 42", handler.item?.name)
    }

    @Test
    fun anErrorStatusReachesTheBusAsARequestException() {
        request("missing")

        assertEquals(null, handler.item)
        // A 404 must be classified as a client error.
        assertEquals(ErrorUtils.ErrorType.CLIENT, ErrorUtils.getErrorType(handler.error))
    }

    private companion object {
        const val KEY = "ITEMS"
    }
}
