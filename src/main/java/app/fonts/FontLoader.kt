package app.fonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** Loads a font resource once and keeps it in FontCache. */
object FontLoader {
    fun getFont(context: Context, @FontRes font: Int): Typeface? =
        FontCache.getFont(font) ?: ResourcesCompat.getFont(context, font)?.also { FontCache.setFont(font, it) }
}
