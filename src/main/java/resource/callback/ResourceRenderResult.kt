package resource.callback

import android.view.View
import okio.Source

/**
 * Result received by callbacks registered with [withRenderCallbacks].
 */
sealed class ResourceRenderResult {

    /**
     * Success variant of [ResourceRenderResult],
     * when the resource was rendered.
     */
    data class Success(
        /**
         * The requested resource name.
         */
        val resourceName: String,
        /**
         * The view subject of the render.
         */
        val view: View,
        /**
         * Data byte source of the resource downloaded.
         */
        val source: Source
    ) : ResourceRenderResult()

    /**
     * Failure variant of [ResourceRenderResult],
     * when the render failed.
     */
    data class Failure(
        /**
         * The requested resource name.
         */
        val resourceName: String,
        /**
         * The view subject of the failed render.
         */
        val view: View,
        /**
         * The occurred exception's cause.
         */
        val cause: Throwable
    ) : ResourceRenderResult()

}
