/*
 * Checks under Robolectric the configuration AndesBoxSelectorItemConfigurationFactory builds for a
 * box selector item: the stroke colour of its GradientDrawable background for selected, error and
 * idle items, and when its padding counts as valid.
 */
package andes.boxselector

import andes.R
import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoxSelectorItemTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a configuration that is always enabled, with -1f for every padding not passed; the
     * arguments reach BoxSelectorItemAttrs with right placed before start, so tests name them
     * rather than rely on position.
     */
    private fun configure(selected: Boolean = false, error: Boolean = false, general: Float = -1f,
                          top: Float = -1f, bottom: Float = -1f, start: Float = -1f, right: Float = -1f) =
        AndesBoxSelectorItemConfigurationFactory.createConfiguration(context,
            BoxSelectorItemAttrs(selected, true, error, -1f, general, top, bottom, -1f, right, start, -1f))

    /**
     * Reads the stroke colour through the drawable's Robolectric shadow; the cast expects the
     * factory to give a GradientDrawable background.
     */
    private fun strokeColor(configuration: AndesBoxSelectorItemConfiguration) =
        shadowOf(configuration.backgroundDrawable as GradientDrawable).strokeColor

    @Test
    fun aSelectedItemIsOutlinedInTheSelectedColourAndAnErrorOneInTheErrorColour() {
        // The item is both selected and in error, and the assertion below expects the selected
        // colour, so selection wins over error.
        val selected = configure(selected = true, error = true, general = 8f)
        // A general padding of 8f alone is enough for the padding to be valid.
        assertTrue(selected.isSelected && selected.isEnabled && selected.isPaddingValid)
        assertEquals(context.getColor(R.color.andes_box_selector_selected), strokeColor(selected))

        val error = configure(error = true)
        assertEquals(context.getColor(R.color.andes_box_selector_error), strokeColor(error))
        // With neither flag set the outline falls back to the idle colour.
        assertEquals(context.getColor(R.color.andes_box_selector_idle), strokeColor(configure()))
    }

    @Test
    fun paddingIsValidOnlyWhenEverySideIsGivenOrAGeneralPadding() {
        assertFalse(configure().isPaddingValid)
        // Bottom 0f with the other sides at 8f is still invalid, so a zero side counts as not
        // given, while bottom 4f below makes it valid.
        assertFalse(configure(start = 8f, right = 8f, top = 8f, bottom = 0f).isPaddingValid)
        assertTrue(configure(start = 8f, right = 8f, top = 8f, bottom = 4f).isPaddingValid)
    }
}
