/*
 * Compares two entries of a given size, each given by a byte array and an index.
 */
package bytes.comparison

interface EntryComparator {

    fun compare(
            entrySize : Int,
            o1Array: ByteArray,
            o1Index: Int,
            o2Array: ByteArray,
            o2Index: Int
    ): Int

}
