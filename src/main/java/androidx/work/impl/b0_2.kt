package androidx.work.impl

import androidx.work.Logger

/**
 * Holds the logging tag and the SQLite side-file suffixes.
 */
object b0_2 {

    /**
     * Logging tag.
     */
    private val a: String = Logger.tagWithPrefix("WrkDbPathHelper")

    /**
     * Suffixes of the SQLite side files.
     */
    private val b = arrayOf("-journal", "-shm", "-wal")

    /**
     * Returns the three suffixes in journal, shm, wal order.
     */
    @JvmStatic
    fun a(): Array<String> = b

    @JvmStatic
    fun b(): String = a

}
