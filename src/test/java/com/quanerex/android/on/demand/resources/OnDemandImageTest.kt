package com.quanerex.android.on.demand.resources

import android.os.Looper
import android.widget.ImageView
import com.quanerex.android.on.demand.resources.core.ktx.loadImage
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.odr.ResourceFileServer
import java.io.File

/**
 * An image that the app names is downloaded on demand from the resources server, which serves the
 * files of stubs/odr-resources, and shown in its view; a name the server doesn't hold leaves the view empty.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandImageTest {

    private val server = ResourceFileServer(File("stubs/odr-resources")).also {
        System.setProperty("valdatec.odr.url", it.baseUrl)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("valdatec.odr.url")
    }

    private fun load(name: String): ImageView {
        val view = ImageView(RuntimeEnvironment.getApplication())
        view.loadImage(name) { this }
        val end = System.currentTimeMillis() + 5000
        while (view.drawable == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return view
    }

    @Test
    fun aNamedImageIsDownloadedAndShownAndAMissingOneIsNot() {
        assertNotNull(load("kyc_id").drawable)
        assertNull(load("missing").drawable)
    }
}
