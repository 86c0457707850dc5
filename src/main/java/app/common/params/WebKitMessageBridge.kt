/*
 * Converts bridge messages between JSON text and maps through the injected parser. A
 * StackOverflowError from deeply nested data becomes a fallback value instead of a crash. Only
 * that error is caught, so any exception the parser throws still reaches the caller.
 */
package app.common.params

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.serialization.JsonParser
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel

class WebKitMessageBridge(
    private val parser: JsonParser
) {

    @Suppress("TooGenericExceptionCaught")
    fun deserialize(body: String?, channel: WebKitJavascriptChannel): Map<*, *>? =
        try {
            parser.fromJson(body, Map::class.java)
        } catch (e: StackOverflowError) {
            // The failure is reported in the page's JavaScript console through the channel, and
            // the caller receives null.
            channel.runJavascript("console.error('$ERROR_MESSAGE');")
            null
        }

    @Suppress("TooGenericExceptionCaught")
    fun serialize(message: Map<String, Any?>?, url: String?): String =
        try {
            parser.toJson(message)
        } catch (e: StackOverflowError) {
            // Logs the message's toString and the page URL, or "Unknown url" when it is null, then
            // falls back to an empty string.
            CrashTracker.logExceptionWithMetadata(
                mutableMapOf(
                    SERIALIZED_OBJECT_CONTENT_KEY to message.toString()
                ).apply {
                    put(CURRENT_URL_KEY, url ?: DEFAULT_URL_VALUE)
                },
                TrackableException(ERROR_MESSAGE, e)
            )
            EMPTY_STRING
        }

    companion object {
        private const val ERROR_MESSAGE =
            "Could not serialize or deserialize a message received from the bridge."
        private const val SERIALIZED_OBJECT_CONTENT_KEY = "serialized_object_content"
        private const val CURRENT_URL_KEY = "current_url"
        private const val EMPTY_STRING = ""
        private const val DEFAULT_URL_VALUE = "Unknown url"
    }
}
