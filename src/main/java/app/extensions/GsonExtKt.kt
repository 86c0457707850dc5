/*
 * Reads a string member from a JSON object that may be null, falling back to a default the caller
 * supplies.
 */
package app.extensions

import com.google.gson.JsonObject

fun JsonObject?.getStringOrDefault(key: String, defaultValue: String): String {
    if (this == null) return defaultValue

    val jsonElement = get(key)
    // Only a JSON string passes, so for {"a": 5} the key "a" returns defaultValue, as a missing
    // key or JSON null does.
    return if (jsonElement != null && jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isString) {
        jsonElement.asString
    } else defaultValue
}
