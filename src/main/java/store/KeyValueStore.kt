package store

/**
 * Key/value accessor with fallback defaults, backed by a [StoreBackend];
 * all read methods return null/false when no backend is set.
 */
abstract class KeyValueStore {

    private val entries = mutableListOf<Any>()

    var backend: StoreBackend? = null

    fun getStringOrDefault(key: String, default: String? = null): String? {
        var value = default
        // A backend that reports the key but returns a null value still leaves the default in
        // place.
        if (hasKey(key)) {
            backend?.getValue(key)?.let { value = it }
        }
        return value
    }

    fun getString(key: String): String? = getStringOrDefault(key)

    fun hasKey(key: String): Boolean = backend?.contains(key) ?: false
}
