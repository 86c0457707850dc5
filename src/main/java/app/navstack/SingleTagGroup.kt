/*
 * Holds at most one fragment tag. TabStack uses it for pushes without a group name, so each such
 * tag sits in its own group.
 */
package app.navstack

import android.os.Parcel
import android.os.Parcelable

class SingleTagGroup : TagGroup {

    private var tag: String? = null

    constructor()

    constructor(parcel: Parcel) : this() {
        tag = parcel.readString()
    }

    /**
     * Replaces any tag already held rather than stacking it.
     */
    override fun pushTag(fragmentTag: String) {
        tag = fragmentTag
    }

    /**
     * Throws IllegalStateException when empty, unlike the EmptyStackException of NamedTagGroup.
     */
    override fun peek(): String {
        return tag ?: error("Trying to peek a empty Group")
    }

    override fun describeContents() = 0

    override fun pop() {
        tag = null
    }

    override fun size(): Int = if (tag == null) 0 else 1

    override fun isEmpty(): Boolean {
        return tag == null
    }

    /**
     * writeString accepts null, so an empty group round-trips as empty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
    }

    override fun getTags() = tag?.let { listOf(it) } ?: emptyList()

    companion object CREATOR : Parcelable.Creator<SingleTagGroup> {
        override fun createFromParcel(parcel: Parcel): SingleTagGroup {
            return SingleTagGroup(parcel)
        }

        override fun newArray(size: Int): Array<SingleTagGroup?> {
            return arrayOfNulls(size)
        }
    }
}
