/*
 * Inflates ProgressLayoutBinding into a parent and checks its views. The test also binds the
 * binding to the root of another layout to see it refuse a view tree without its indicator.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressLayoutBindingTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun inflatesItsLayoutWithTheIndicatorAndBothTexts() {
        val parent = FrameLayout(context)
        // With attachToParent true, the inflated root becomes the parent's first child.
        val binding = ProgressLayoutBinding.inflate(LayoutInflater.from(context), parent, true)
        assertEquals(binding.root, parent.getChildAt(0))
        assertNotNull(binding.progressIndicator)
        binding.primaryText.text = "Loading"
        assertEquals("Loading", binding.primaryText.text.toString())
    }

    @Test(expected = NullPointerException::class)
    fun aLayoutWithoutTheIndicatorIsRefused() {
        // LayoutRootBinding's root has no progress indicator, so bind throws NullPointerException.
        ProgressLayoutBinding.bind(LayoutRootBinding.inflate(LayoutInflater.from(context)).root)
    }
}
