/*
 * Holds a URL and its request headers, which default to an empty map.
 */
package app.common.params

data class WebKitRequest(
    val url: String,
    val headers: Map<String, String> = HashMap()
)
