package app.dimens

import android.content.Context

/**
 * The sizes that DimensionSetA to DimensionSetH give, in pixels for the context.
 */
interface DimensionProvider {
    fun getTitleSize(context: Context): Float

    fun getBodySize(context: Context): Float

    fun getIconSize(context: Context): Float

    fun getSpacing(context: Context): Float

    fun getMargin(context: Context): Float

    fun getMinSize(context: Context): Float
}
