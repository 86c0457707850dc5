/*
 * Holds a prefix selector: a view type, a title, a list of PrefixItem choices mapped from the JSON
 * key items, a value and a current selection. The constructor fields travel through a Parcel as
 * view type, title, item count, each item, then value. itemSelected lives outside the constructor,
 * so it takes no part in equals, hashCode, toString or the parcel. Reading it returns the stored
 * choice, or the last item when none is stored and the list is non-empty; e.g. items A, B with
 * nothing chosen give B.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * This class represent a [Prefix] with [List<PrefixItem>]
 *
 */

@Model
data class Prefix(
    val viewType: String? = null,
    val title: String? = "",
    @SerializedName("items")
    val prefixItemList: List<PrefixItem> = listOf(),
    val value: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Although this is a data class, these hand-written overrides replace the generated ones and
     * compare only the four constructor fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Prefix) return false

        if (viewType != other.viewType) return false
        if (title != other.title) return false
        if (prefixItemList != other.prefixItemList) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + prefixItemList.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Prefix(viewType=$viewType, title=$title, prefixItemList=$prefixItemList, value=$value)"
    }

    /**
     *
     * fetch the last item from the list if we don't have something selected.
     */
    var itemSelected: PrefixItem? = null
        get() = if (field == null && prefixItemList.isNotEmpty()) prefixItemList.last() else field

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(viewType)
        dest.writeString(title)
        // The size goes before the items so createFromParcel knows how many PrefixItem records to
        // read; an empty list writes 0.
        dest.writeInt(prefixItemList.size)
        prefixItemList.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Prefix> {
        override fun createFromParcel(source: Parcel): Prefix {
            return Prefix(
                source.readString(),
                source.readString(),
                arrayListOf<PrefixItem>().apply {
                    val prefixItemsSize = source.readInt()
                    // Counting the range equals prefixItemsSize, e.g. 2 reads two items, and a
                    // restored Prefix starts with no stored selection.
                    repeat((0 until prefixItemsSize).count()) {
                        add(PrefixItem.CREATOR.createFromParcel(source))
                    }
                },
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<Prefix?> {
            return arrayOfNulls(size)
        }
    }
}
