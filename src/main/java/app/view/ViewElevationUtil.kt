/*
 * Sets a view's elevation through ViewCompat instead of calling View directly.
 */
package app.view

import android.view.View
import androidx.core.view.ViewCompat

object ViewElevationUtil {
    
    fun applyElevation(view: View, elevation: Float) {
        ViewCompat.setElevation(view, elevation)
    }
}
