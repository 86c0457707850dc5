package app.color

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.quanerex.android.andesui.utils.AndesColors

/**
 * A colour given by a theme attribute, with the colour resource used where the theme sets none.
 */
class ColorToken(@AttrRes val attr: Int = 0, @ColorRes val color: Int) {

    @ColorInt
    fun resolve(context: Context): Int = AndesColors.getColor(context, attr, ContextCompat.getColor(context, color))
}

/**
 * Makes the token of a plain colour resource.
 */
object ColorResolver {
    @JvmStatic
    fun resolve(@ColorRes color: Int): ColorToken = ColorToken(color = color)

    /**
     * The colour of a plain colour resource for the context's theme.
     */
    @JvmStatic
    @ColorInt
    fun resolve(@ColorRes color: Int, context: Context): Int = resolve(color).resolve(context)
}
