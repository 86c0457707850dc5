/*
 * Reads an Andes text view's styled attributes into an AndesTextViewAttrs value. Each enum-like
 * integer attribute is read with a default and mapped through a when expression, where unmatched
 * values fall back to a fixed choice. The custom color, size, style and line height are read first
 * so the custom branches can use them. The TypedArray is recycled only after the result has been
 * built.
 */
package andes.textview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import app.resources5.ResourceIds2
import app.typography.ConfigManager
import app.typography.TrackDispatcher
import color.AndesColor

internal object AndesTextViewAttrsParser {

    fun fromAttributes(
        context: Context,
        attrs: AttributeSet?,
    ): AndesTextViewAttrs {

        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds2.AndesTextView)

        // All custom values default to 0 when absent, and they are only used when the color or
        // style attribute selects the custom branch.
        val andesTextViewCustomColor = typedArray.getColor(ResourceIds2.AndesTextView_customColor, 0)
        val andesTextViewCustomSize = typedArray.getDimension(ResourceIds2.AndesTextView_customTextSize, 0f)
        val andesTextViewCustomStyle = typedArray.getResourceId(ResourceIds2.AndesTextView_customStyle, 0)
        val andesTextViewCustomLineHeight = typedArray.getDimension(ResourceIds2.AndesTextView_customLineHeight, 0f)
        val andesTextViewIsLinkColorInverted = typedArray.getBoolean(ResourceIds2.AndesTextView_isLinkColorInverted, false)

        // Predefined colors come as enum values; a value equal to the custom color selects the custom color
        val andesTextViewColor = when (typedArray.getInt(ResourceIds2.AndesTextView_color, andesTextViewCustomColor)) {
            // The color attribute defaults to the custom color, so with neither set both read 0
            // and the result is AndesTextViewCustomColor(0). Predefined branches are matched
            // first, so a custom color whose int equals 1000 to 1006 yields that predefined color
            // instead.
            1000 -> AndesColor.AndesTextViewColor1000
            1001 -> AndesColor.AndesTextViewColor1001
            1002 -> AndesColor.AndesTextViewColor1002
            1003 -> AndesColor.AndesTextViewColor1003
            1004 -> AndesColor.AndesTextViewColor1004
            1005 -> AndesColor.AndesTextViewColor1005
            1006 -> AndesColor.AndesTextViewColor1006
            andesTextViewCustomColor -> AndesColor.AndesTextViewCustomColor(andesTextViewCustomColor)
            else -> AndesColor.AndesTextViewColor1000
        }

        // An absent style reads 2009 and builds the custom style, while any unlisted value falls
        // back to AndesTextViewStyle2007.
        val andesTextViewStyle = when (typedArray.getInt(ResourceIds2.AndesTextView_style, 2009)) {
            2000 -> TrackDispatcher.AndesTextViewStyle2000
            2001 -> TrackDispatcher.AndesTextViewStyle2001
            2002 -> TrackDispatcher.AndesTextViewStyle2002
            2003 -> TrackDispatcher.AndesTextViewStyle2003
            2004 -> TrackDispatcher.AndesTextViewStyle2004
            2005 -> TrackDispatcher.AndesTextViewStyle2005
            2006 -> TrackDispatcher.AndesTextViewStyle2006
            2007 -> TrackDispatcher.AndesTextViewStyle2007
            2008 -> TrackDispatcher.AndesTextViewStyle2008
            2009 -> {
                TrackDispatcher.AndesTextViewCustomStyle(
                    style = andesTextViewCustomStyle,
                    customLineHeight = andesTextViewCustomLineHeight,
                    customTextSize = andesTextViewCustomSize,
                    0,
                    0
                )
            }
            else -> TrackDispatcher.AndesTextViewStyle2007
        }

        // The default 3002 matches neither branch, so an absent font weight defers to
        // parseFontWeight.
        val andesTextViewFontWeight = when (
            typedArray.getInt(
                ResourceIds2.AndesTextView_fontWeight,
                3002
            )
        ) {
            3000 -> ConfigManager.AndesTextViewFontWeightRegular
            3001 -> ConfigManager.AndesTextViewFontWeightBold
            else -> parseFontWeight(typedArray = typedArray)
        }

        val isHeading = typedArray.getBoolean(ResourceIds2.AndesTextView_isHeading, false)

        // Bolds, links and money amount are never read here, so they stay null.
        return AndesTextViewAttrs(
            andesTextViewColor = andesTextViewColor,
            andesTextViewStyle = andesTextViewStyle,
            isLinkColorInverted = andesTextViewIsLinkColorInverted,
            andesTextViewFontWeight = andesTextViewFontWeight,
            andesTextViewIsHeading = isHeading
        ).also {
            typedArray.recycle()
        }
    }

    /**
     * Returns bold only when the fallback attribute is 1. Null lets the mapper use the style's own
     * typeface.
     */
    private fun parseFontWeight(
        typedArray: TypedArray
    ) = when (typedArray.getInt(ResourceIds2.AndesTextView_fontWeightFallback, 0)) {
        1 -> ConfigManager.AndesTextViewFontWeightBold
        else -> null
    }
}
