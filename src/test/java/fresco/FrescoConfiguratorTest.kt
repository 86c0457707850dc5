/*
 * Checks that starting the app under Robolectric leaves Fresco initialized, with an image pipeline
 * that is not paused.
 */
package fresco

import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrescoConfiguratorTest {

    @Test
    fun theAppStartsTheImagePipeline() {
        // FrescoConfigurator, started by MainApplication, initialized Fresco with its pipeline.
        assertTrue(Fresco.hasBeenInitialized())
        // isPaused must be false, so image requests are not held back.
        assertTrue(Fresco.getImagePipeline().isPaused.not())
    }
}
