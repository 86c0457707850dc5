/*
 * Clears in-memory data by delegating to a MemoryDataSource, created by default.
 */
package cache2

import memory.MemoryDataSource

internal class MemoryCacheManager(
    private val memoryDataSource: MemoryDataSource = MemoryDataSource()
) {

    fun clear() {
        memoryDataSource.clear()
    }
}
