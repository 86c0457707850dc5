/*
 * Lookup contract KeyValueStore reads through: existence check, then value.
 */
package store

interface StoreBackend {
    fun getValue(key: String): String?

    fun contains(key: String): Boolean
}
