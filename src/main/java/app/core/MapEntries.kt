package app.core

/**
 * Builds the key-value pairs that Java code hands to mapOf.
 */
object MapEntries {

    @JvmStatic
    fun <K, V> entry(key: K, value: V): Pair<K, V> = Pair(key, value)

    @JvmStatic
    fun <K, V> pair(key: K, value: V): Pair<K, V> = Pair(key, value)
}
