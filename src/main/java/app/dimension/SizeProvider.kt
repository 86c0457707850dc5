package app.dimension

import android.content.Context

/**
 * A primary and a secondary size in whole pixels for the context.
 */
interface SizeProvider {
    fun getPrimarySize(context: Context): Int

    fun getSecondarySize(context: Context): Int
}
