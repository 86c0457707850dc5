package app.spacing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.dimension.ThousandthWidthSizes
import app.dimension.WidthTenthSizes
import app.dimens.DimensionSetA
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SpacingProvidersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun spacingSetsGiveTheirDimensionsInPixels() {
        // xxhdpi: 3 pixels a dp
        assertEquals(48f, SpacingSetA.getOuterMargin(context), 0f)
        assertEquals(0f, SpacingSetA.getBorderWidth(context), 0f)
        assertEquals(0f, SpacingSetO.getShadowOffset(context), 0f)
        assertEquals(DimensionSetA().getTitleSize(context), DimensionSetA().getMinSize(context), 0f)
    }

    @Test
    fun widthSizesFollowTheScreenWidth() {
        // 360dp at 3x is 1080 pixels: a thousandth truncates to 1
        assertEquals(1, ThousandthWidthSizes.getPrimarySize(context))
        assertEquals(108, WidthTenthSizes.getPrimarySize(context))
    }
}
