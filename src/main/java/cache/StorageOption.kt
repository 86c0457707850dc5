/*
 * Closed hierarchy of storage choices; only the Empty case is declared.
 */
package cache

sealed class StorageOption {
    object Empty : StorageOption()
}
