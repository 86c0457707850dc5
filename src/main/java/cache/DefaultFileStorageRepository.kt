/*
 * Deletes files by passing the key and path unchanged to the internal FileDeleter and returning
 * its result.
 */
package cache

import storage.files.AppContextHolder
import storage.files.FileDeleter

internal class DefaultFileStorageRepository(
    private val deviceCacheStorage: AppContextHolder,
    private val internalStorage: FileDeleter,
) : FileStorageRepository {
    override fun deleteFile(key: String?, path: String): Boolean {
        return internalStorage.deleteFile(key, path)
    }
}
