package app.spacing

import android.content.Context

/**
 * The spacing values that SpacingSetA to SpacingSetO give, in pixels for the context.
 */
interface DimenProvider {
    fun getOuterMargin(context: Context): Float

    fun getInnerMargin(context: Context): Float

    fun getBorderWidth(context: Context): Float

    fun getShadowOffset(context: Context): Float

    fun getIconSize(context: Context): Float

    fun getTextSize(context: Context): Float

    fun getStrokeWidth(context: Context): Float
}
