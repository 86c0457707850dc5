/*
 * Resolves a color token from the AndesFabTokens styleable, read with andesFabStyle and
 * andesFabDefault as the default style and attribute.
 */
package andes.fab

import android.content.Context
import app.resources5.AttrRes
import andesresources.StyleRes
import andesresources.StyleableRes
import app.color.ColorToken
import com.quanerex.android.andesui.utils.TokenUtils
import com.quanerex.android.andesui.utils.TypedArrayUtils

fun Context.resolveFabToken(styleAttr: Int, styleRes: Int): ColorToken {
    val attributes = TypedArrayUtils.obtainTypedArray(
        context = this,
        set = StyleableRes.AndesFabTokens,
        defStyleAttr = AttrRes.andesFabStyle,
        defStyleRes = StyleRes.andesFabDefault
    )
    val token =
        TokenUtils.resolveColorToken(this, attributes, styleAttr, styleRes)
    // Recycling comes only after the token is resolved, because a recycled typed array must not be
    // read again.
    attributes.recycle()
    return token
}
