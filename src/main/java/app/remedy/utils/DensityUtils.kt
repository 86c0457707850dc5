package app.remedy.utils

import android.util.DisplayMetrics
import kotlin.math.roundToInt

internal object DensityUtils {

    fun dpToPx(displayMetrics: DisplayMetrics, dp: Int): Int {
        val densityDpi = displayMetrics.densityDpi.toFloat()
        // This uses the logical density, not the physical horizontal dpi. With densityDpi 320, 10 dp
        // gives 10 × 320/160 = 20 px.
        return (dp * (densityDpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
    }
}
