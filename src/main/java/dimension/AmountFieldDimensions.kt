package dimension

import android.content.Context

/**
 * The sizes of one amount field size class.
 */
interface AmountFieldDimensions {
    fun getIconSize(context: Context): Float
    fun getIconSizePixels(context: Context): Int
    fun getPadding(context: Context): Float
    fun getMargin(context: Context): Float
}
