package cache

/**
 * Removes a stored file ([key] under [path]), or the whole [path] when [key] is null.
 */
interface CacheChecker {
    fun isCached(key: String?, path: String): Boolean
}
