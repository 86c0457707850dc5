/*
 * Holds hint, title and description as optional strings and parcels them in exactly that order.
 * createFromParcel reads three strings back in the same order, so swapping any two writes would
 * silently swap the fields on the reading side. Equality and hashing use all three values.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class Info(
    val hint: String?,
    val title: String?,
    val description: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Info) return false

        if (hint != other.hint) return false
        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Each step multiplies by 31 before adding the next field's hash, so field order matters. For
     * example, hint "a" with title "b" gives (97*31+98)*31, which differs from the reverse,
     * (98*31+97)*31.
     */
    override fun hashCode(): Int {
        var result = hint?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Info(hint=$hint, title=$title, description=$description)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hint)
        out.writeString(title)
        out.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<Info> {
        override fun createFromParcel(parcel: Parcel): Info {
            return Info(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Info?> {
            return arrayOfNulls(size)
        }
    }
}
