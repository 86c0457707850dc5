package app.remedy.utils

import android.util.DisplayMetrics
import kotlin.math.roundToInt

internal object DensityUtils {

    fun dpToPx(displayMetrics: DisplayMetrics, dp: Int): Int {
        val xdpi = displayMetrics.xdpi
        // This uses the physical horizontal dpi, not the logical density. With xdpi 320, 10 dp
        // gives 10 × 320/160 = 20 px.
        return (dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
    }
}
