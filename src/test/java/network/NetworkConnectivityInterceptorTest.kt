/*
 * Checks NetworkConnectivityInterceptor against a local server that counts requests. On an active
 * network with the internet capability, a request reaches the server. With that capability
 * removed, or with no active network, the client throws NoConnectivityException and the count
 * stays zero. The capabilities come from one Robolectric shadow object, which is changed and then
 * registered again for the active network.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.remedy.core.networking.exceptions.NoConnectivityException
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkConnectivityInterceptorTest {

    /**
     * This is incremented before the response is sent, so the count is final once send returns.
     */
    private var requests = 0
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requests++
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        start()
    }
    private val connectivityManager =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    private val client = OkHttpClient.Builder().addInterceptor(NetworkConnectivityInterceptor(connectivityManager)).build()

    private val capabilities = ShadowNetworkCapabilities.newInstance()

    @Before
    fun onANetworkWithInternet() = internet(true)

    private fun internet(available: Boolean) {
        if (available) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            shadowOf(capabilities).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        // The capabilities are registered again after each change, so the active network reports
        // the current state.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    @After
    fun stop() = server.stop(0)

    private fun send() =
        client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/shield").build()).execute().close()

    /**
     * If send returns normally, the interceptor let the request through, so the test fails. If it
     * throws, requests still at 0 shows that nothing reached the server.
     */
    private fun assertNotSent() {
        try {
            send()
            fail("a request without internet went out")
        } catch (expected: NoConnectivityException) {
            assertEquals(0, requests)
        }
    }

    @Test
    fun aRequestGoesOutOnANetworkWithInternet() {
        send()

        assertEquals(1, requests)
    }

    @Test
    fun withoutInternetOrWithoutANetworkTheRequestFailsBeforeLeavingTheDevice() {
        internet(false)
        assertNotSent()

        // The capability is restored first, so in the second case only the missing active network
        // can stop the request.
        internet(true)
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        assertNotSent()
    }
}
