package cache

/**
 * Removes a stored file ([key] under [path]), or the whole [path] when [key] is null.
 */
interface FileStorageRepository {
    fun deleteFile(key: String?, path: String): Boolean
}
