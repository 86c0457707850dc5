package cache

import storage.files.AppContextHolder
import storage.files.FileDeleter

internal class DefaultCacheChecker(
    private val deviceCacheStorage: AppContextHolder,
    private val internalStorage: FileDeleter,
) : CacheChecker {
    /**
     * A null key is passed through unchanged to deleteFile.
     */
    override fun isCached(key: String?, path: String): Boolean {
        return internalStorage.deleteFile(key, path)
    }
}
