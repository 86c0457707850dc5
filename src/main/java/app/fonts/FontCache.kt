/*
 * Remembers one loaded Typeface for each of two font ids in a process-wide singleton; getFont
 * returns null until setFont has stored that id's font.
 */
package app.fonts

import android.graphics.Typeface
import app.resources5.ExtraResourceIds

// Caches the loaded typeface for each supported font resource
object FontCache {
    private var fontPrimary: Typeface? = null
    private var fontSecondary: Typeface? = null
    fun getFont(fontValue: Int): Typeface? {
        return when (fontValue){
            ExtraResourceIds.primaryFont -> fontPrimary
            ExtraResourceIds.secondaryFont -> fontSecondary
            else -> null
        }
    }

    fun setFont(fontValue: Int, font: Typeface) {
        // Any other id is silently ignored, so getFont keeps returning null for it.
        when (fontValue) {
            ExtraResourceIds.primaryFont -> fontPrimary = font
            ExtraResourceIds.secondaryFont -> fontSecondary = font
        }
    }
}
