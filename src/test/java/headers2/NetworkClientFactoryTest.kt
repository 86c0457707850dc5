package headers2

import app.singleton.CacheProvider
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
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

    private val password = "changeit"
    private val keyStore = File.createTempFile("server", ".p12").apply {
        delete()
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", path, "-storepass", password, "-keypass", password,
        ).redirectErrorStream(true).start()
        process.inputStream.readBytes()
        check(process.waitFor() == 0)
    }
    private val headers = mutableMapOf<String, String?>()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        val store = KeyStore.getInstance("PKCS12").apply { FileInputStream(keyStore).use { load(it, password.toCharArray()) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password.toCharArray()) }
        httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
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
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType", "valdatec.api.url")
            .forEach { System.clearProperty(it) }
        keyStore.delete()
    }

    @Test
    fun aRequestThroughTheAppsClientCarriesTheAppsHeadersAndGetsTheServersAnswer() {
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("valdatec.api.url", "https://127.0.0.1:${server.address.port}/")
        RestClientConfigurator().configure(RuntimeEnvironment.getApplication())

        val settings = CacheProvider.getClientSettings()!!
        val request = Request.Builder().url(settings.baseUrl.resolve("flags")!!).build()
        val answer = settings.callFactory.newCall(request).execute().use { it.body!!.string() }

        assertEquals("GET /flags", answer)
        assertNotNull(headers["X-Request-Id"])
        assertNotNull(headers["User-Agent"])
        assertNotNull(headers["Accept-Language"])
        assertEquals("android", headers["X-Platform"])
    }
}
