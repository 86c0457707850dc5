package memory

import java.util.concurrent.ConcurrentHashMap

/**
 * Values kept in memory for the running process only.
 */
class MemoryDataSource {

    private val values = ConcurrentHashMap<String, Any>()

    fun clear() {
        values.clear()
    }
}
