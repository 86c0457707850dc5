/*
 * Checks that an image resource's server name is built from its name in lower case, the screen's
 * density bucket and the locale, with the app configured by Robolectric qualifiers as US English
 * at xhdpi.
 */
package com.quanerex.android.on.demand.resources

import com.quanerex.android.on.demand.resources.internal.entity.ImageResource
import com.quanerex.android.on.demand.resources.internal.utils.ScreenDensity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An image's name on the resources server carries the screen's density bucket and the locale. */
@RunWith(RobolectricTestRunner::class)
class ResourceUrlTest {

    @Test
    @Config(qualifiers = "en-rUS-xhdpi")
    fun anImagesUrlCarriesTheDensityBucketOfTheScreenAndTheLocale() {
        // ScreenDensity has to be initialized from the app's resources before the URL is read, so
        // that current() reports the configured bucket.
        ScreenDensity.initialize(RuntimeEnvironment.getApplication().resources)
        assertEquals(ScreenDensity.XHDPI, ScreenDensity.current())
        val logo = ImageResource().apply { name = "Logo" }
        assertEquals("image_logo_xhdpi_en_us", logo.url)
    }
}
