/*
 * A Parcelable stack of fragment tags, which TabStack keeps as one history entry.
 */
package app.navstack

import android.os.Parcelable

interface TagGroup : Parcelable {
    fun pushTag(fragmentTag: String)
    fun peek(): String
    fun pop()
    fun isEmpty(): Boolean
    fun size(): Int
    fun getTags(): List<String>
}
