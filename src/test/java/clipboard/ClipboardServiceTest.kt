/*
 * Writes text through ClipboardService, built with a plain text clip factory and the device
 * version, and reads it back through the same context. A pass means the text came back unchanged.
 */
package clipboard

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The clipboard that the page's clipboard actions write to and read from.
 */
@RunWith(RobolectricTestRunner::class)
class ClipboardServiceTest {

    @Test
    fun textWrittenIsReadBack() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Both dependencies are shared objects, not instances built for this test.
        val service = ClipboardService(PlainTextClipDataFactory, DeviceVersion.INSTANCE)

        service.writeText(context, "order 1234")

        assertEquals("order 1234", service.readText(context))
    }
}
