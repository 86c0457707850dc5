/*
 * Represents a major.minor.patch version packed into one Int, so equality, ordering and hashing
 * all work on that single number.
 */
package app.core

class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {

    constructor(major: Int, minor: Int) : this(major, minor, 0)

    private val packed: Int = pack(major, minor, patch)

    /**
     * Each part must be in 0..255; for example, 1.2.3 packs to 65536 + 512 + 3 = 66051.
     */
    private fun pack(major: Int, minor: Int, patch: Int): Int =
        if (major in 0..255 && minor in 0..255 && patch in 0..255) {
            (major shl 16) + (minor shl 8) + patch
        } else {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }

    override operator fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is Version && (this.packed == other.packed))

    /**
     * Packed values stay below 2^24, so this subtraction cannot overflow.
     */
    override operator fun compareTo(other: Version): Int =
        this.packed - other.packed

    override fun hashCode(): Int = packed

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        @JvmField
        val CURRENT = Versions.current()
    }
}
