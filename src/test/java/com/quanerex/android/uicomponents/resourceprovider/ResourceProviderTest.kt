/*
 * Checks how ResourceImageBuilder resolves a name across provider types. A drawable bundled with
 * the app is found by name, and a name absent locally is fetched as a PNG from a local HTTP
 * server. A name the server does not have ends in Resources.NotFoundException, and an empty name
 * fails at once. Every case goes through load, which starts a lookup and pumps the main looper
 * until a callback fills in the result.
 */
package com.quanerex.android.uicomponents.resourceprovider

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.uicomponents.resourceprovider.model.ProviderType
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resource.image.ResourceImageBuilder

@RunWith(RobolectricTestRunner::class)
class ResourceProviderTest {

    /**
     * Both callbacks write the same variable, so callers tell success from failure by the type of
     * the result. The loop idles the looper every 10 ms for up to 5 seconds and returns null if
     * neither callback fires in time.
     */
    private fun load(name: String?, vararg providers: ProviderType): Any? {
        var result: Any? = null
        ResourceImageBuilder.create(ApplicationProvider.getApplicationContext())
            .withResourceKey(name)
            .image()
            .withProviders(*providers)
            .get({ result = it }, { result = it })
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun findsTheAppsDrawableByName() {
        assertTrue(load("andes_icon", ProviderType.LOCAL) is Drawable)
    }

    @Test
    fun fallsThroughToTheRemoteServerWhenTheAppHasNoSuchDrawable() {
        // Compressing a 2 by 2 ARGB bitmap gives a small but real PNG for the server to send.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back from server.address.port
        // below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val found = exchange.requestURI.path == "/remote_banner"
            // Only /remote_banner gets a 200 with the PNG's length. Any other path gets a 404,
            // where a length of -1 means no body.
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) png.size.toLong() else -1)
            if (found) exchange.responseBody.write(png)
            exchange.close()
        }
        server.start()
        // The property holds the server's base URL, ending in a slash, for remote lookups. It is
        // cleared in finally so it does not outlive this test.
        System.setProperty("valdatec.odr.url", "http://127.0.0.1:${server.address.port}/")
        try {
            // The name has no local drawable, so the lookup has to pass LOCAL and ANDES before
            // REMOTE requests /remote_banner.
            assertTrue(load("remote_banner", ProviderType.LOCAL, ProviderType.ANDES, ProviderType.REMOTE) is BitmapDrawable)
            // The server answers 404 for /missing, which must surface as
            // Resources.NotFoundException.
            assertTrue(load("missing", ProviderType.LOCAL, ProviderType.REMOTE) is Resources.NotFoundException)
        } finally {
            server.stop(0)
            System.clearProperty("valdatec.odr.url")
        }
    }

    @Test
    fun anEmptyNameFailsAtOnce() {
        // The safe cast yields null for any other result, so the assertion holds only for a
        // NotFoundException.
        assertNotNull(load("", ProviderType.LOCAL) as? Resources.NotFoundException)
    }
}
