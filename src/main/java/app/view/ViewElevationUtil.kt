package app.view

import android.view.View
import androidx.core.view.b0_2

/**
 * Elevation is forwarded as given; no clamping or unit conversion happens here.
 */
object ViewElevationUtil {
    
    fun applyElevation(view: View, elevation: Float) {
        b0_2.M0(view, elevation)
    }
}
