/*
 * Contract for a buffer that is sent per module by flush and emptied by clear.
 */
package app.tracking2

interface EventBuffer {
    fun clear()
    suspend fun flush(floxModule: String): Unit
}
