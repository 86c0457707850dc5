/*
 * Holds four optional strings and carries them across Parcel boundaries. writeToParcel writes
 * title, highlight, link and type in that order, and CREATOR reads them back in the same order
 * into the constructor, so the two must change together. Equality and hashing compare all four
 * values, with nulls included.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class Highlight(
    val title: String?,
    val highlight: String?,
    val link: String?,
    val type: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Highlight) return false

        if (title != other.title) return false
        if (highlight != other.highlight) return false
        if (link != other.link) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Combines the field hashes with multiplier 31, and a null field counts as 0. With only title
     * "a" (hash 97) the result is ((97*31)*31)*31 = 2889727.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (highlight?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Highlight(title=$title, highlight=$highlight, link=$link, type=$type)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(highlight)
        out.writeString(link)
        out.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<Highlight> {
        override fun createFromParcel(parcel: Parcel): Highlight {
            return Highlight(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * The framework uses this to size typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Highlight?> {
            return arrayOfNulls(size)
        }
    }
}
