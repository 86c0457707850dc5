package resource.callback

import okio.Source

/**
 * Result received by callbacks registered with [withFetchCallbacks].
 */
sealed class ResourceFetchResult {

    /**
     * Success variant of [ResourceFetchResult], when the resource was fetched.
     */
    data class Success(
        /**
         * The requested resource name.
         */
        val resourceName: String,
        /**
         * Data byte source of the resource downloaded.
         */
        val source: Source
    ) : ResourceFetchResult()

    /**
     * Failure variant of [ResourceFetchResult], when fetching the resource failed.
     */
    data class Failure(
        /**
         * The requested resource name.
         */
        val resourceName: String,
        /**
         * The occurred exception's cause.
         */
        val cause: Throwable
    ) : ResourceFetchResult()

}
