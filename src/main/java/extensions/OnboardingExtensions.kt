package extensions

import com.google.gson.JsonObject

/**
 * Runs the block on the value when there is one.
 */
inline fun <T> T?.useValue(block: T.() -> Unit) {
    if (this != null) block()
}

/**
 * The string under the key, or the default when the object or the key is missing or null.
 */
fun JsonObject?.getStringOrDefault(key: String, default: String): String =
    this?.get(key)?.takeUnless { it.isJsonNull }?.asString ?: default
