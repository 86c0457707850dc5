/*
 * Checks that an OkHttp client with DnsOverHttpsInterceptor reaches a host the system resolver
 * cannot find by asking a local DNS-over-HTTPS stub. It also checks that a host the stub does not
 * know still ends in UnknownHostException. The class hooks start the stub and a plain HTTP page on
 * loopback, put the stub's address in a system property, and afterwards stop both and clear the
 * property. Before each test, an active Wi-Fi network is reported.
 */
package dns

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.UnknownHostException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import stubs.dns.DohServer

@RunWith(RobolectricTestRunner::class)
class DnsOverHttpsInterceptorTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own client around the
     * application context.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(DnsOverHttpsInterceptor(ApplicationProvider.getApplicationContext()))
        .build()

    @Before
    fun onWifi() {
        // The host's network info carries no type name; a device's always does.
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The shadowed connectivity service now reports this connected Wi-Fi network as the active
        // one.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
    }

    /**
     * The port is the page's, and only the host name changes between tests, so name resolution
     * alone decides whether the request lands.
     */
    private fun get(host: String) =
        client.newCall(Request.Builder().url("http://$host:${page.address.port}/hello").build()).execute()

    @Test
    fun aHostTheSystemCannotResolveIsRetriedThroughDnsOverHttps() {
        get("shop.test").use { response ->
            assertEquals(200, response.code)
            assertEquals("hello", response.body?.string())
        }
    }

    @Test(expected = UnknownHostException::class)
    fun aHostTheResolverDoesNotKnowStillFails() {
        get("nowhere.test").close()
    }

    companion object {
        private lateinit var resolver: DohServer
        private lateinit var page: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            resolver = DohServer()
            // Only shop.test is mapped, to loopback, so the page server answers it; nowhere.test
            // stays unknown to both the system and the stub.
            resolver.addHost("shop.test", InetAddress.getLoopbackAddress())
            // This is set in the class hook, which runs before any test instance and its client
            // exist.
            System.setProperty("valdatec.doh.url", resolver.url)
            // Port 0 lets the system pick a free port, which get reads back through
            // page.address.port.
            page = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/hello") { exchange ->
                    val body = "hello".toByteArray()
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            resolver.stop()
            page.stop(0)
            // This is cleared so that later test classes in the same process do not see the stub's
            // address.
            System.clearProperty("valdatec.doh.url")
        }
    }
}
