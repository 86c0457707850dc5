/*
 * Adds the "mivitra." prefix to attribute keys and converts tag values to Serializable. Also
 * supplies a fixed map of device attributes built from Build fields and the deeplink.
 */
package app.tracing

import android.os.Build
import java.io.Serializable

/**
 * Builds the static attributes (device info) and user-defined tags shared across all traces.
 */
class TraceAttributes(
    initialDeeplink: String,
) {
    companion object {
        const val ATTRIBUTE_PREFIX = "mivitra."
    }

    /**
     * An empty or blank deeplink becomes the prefixed placeholder "mivitra.unknown deeplink".
     */
    private val deeplink: String =
        initialDeeplink.ifEmpty { initialDeeplink }.ifBlank { "${ATTRIBUTE_PREFIX}unknown deeplink" }

    /**
     * Strings, booleans and numbers pass through unchanged. A Map is copied into a HashMap, and
     * any other value becomes its toString(), so listOf(1, 2) is stored as "[1, 2]".
     */
    private fun Any.toSerializableValue() =
        if (this is String || this is Boolean || this is Number) {
            this
        } else {
            (this as? Map<*, *>)?.let { HashMap(it) } ?: this.toString()
        } as Serializable

    fun getDeviceInfo(): Map<String, Serializable> =
        mapOf(
            "${ATTRIBUTE_PREFIX}webkit_version" to "11.12.1",
            "${ATTRIBUTE_PREFIX}deeplink" to deeplink,
            "${ATTRIBUTE_PREFIX}android_version" to Build.VERSION.SDK_INT,
            "${ATTRIBUTE_PREFIX}device_model" to Build.MODEL,
            "${ATTRIBUTE_PREFIX}device_manufacturer" to Build.MANUFACTURER,
        )

    /**
     * For example, createTag("status", 200) gives "mivitra.status" to 200.
     */
    fun createTag(
        tagKey: String,
        tagValue: Any,
    ): Pair<String, Serializable> = "${ATTRIBUTE_PREFIX}${tagKey}" to tagValue.toSerializableValue()
}
