package margins

import android.content.Context

/**
 * The side margins a bottom sheet leaves around its content.
 */
interface ContentMargins {
    /**
     * The margin on each side, in pixels.
     */
    fun getHorizontalMargin(context: Context): Int
}

/**
 * The usual 16dp on each side.
 */
object DefaultContentMargins : ContentMargins {
    override fun getHorizontalMargin(context: Context) = (16 * context.resources.displayMetrics.density).toInt()
}

/**
 * Content from edge to edge.
 */
object NoHorizontalContentMargins : ContentMargins {
    override fun getHorizontalMargin(context: Context) = 0
}
