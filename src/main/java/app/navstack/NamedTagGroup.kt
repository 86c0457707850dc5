/*
 * Holds a named stack of fragment tags that TabStack keeps extending while pushes carry the same
 * name. It travels through a Parcel as its name followed by the tags from bottom to top.
 */
package app.navstack

import android.os.Parcel
import android.os.Parcelable
import java.util.Stack

class NamedTagGroup(private val groupName: String) : TagGroup {
    private val fragments = Stack<String>()

    /**
     * Reads in the order writeToParcel writes, name first and then the list; a null from either
     * read throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!) {
        fragments.addAll(parcel.createStringArrayList()!!)
    }

    override fun pushTag(fragmentTag: String) {
        fragments.push(fragmentTag)
    }

    fun getGroupName() = groupName

    override fun describeContents() = 0

    override fun isEmpty(): Boolean = fragments.empty()

    override fun peek(): String = fragments.peek()

    override fun pop() {
        fragments.pop()
    }

    override fun size(): Int = fragments.size

    /**
     * Returns a copy ordered bottom to top, which TabStack.tagAt relies on.
     */
    override fun getTags() = fragments.toList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupName)
        parcel.writeStringList(ArrayList(fragments))
    }

    companion object CREATOR : Parcelable.Creator<NamedTagGroup> {
        override fun createFromParcel(parcel: Parcel): NamedTagGroup {
            return NamedTagGroup(parcel)
        }

        override fun newArray(size: Int): Array<NamedTagGroup?> {
            return arrayOfNulls(size)
        }
    }
}
