/*
 * Holds lists of header and description strings read by Gson, exposed through getters that replace
 * null with an empty list. Both lists are parcelled in a fixed header-then-description order, and
 * createFromParcel reads them back in that same order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
class Body(
    @SerializedName("headers")
    private val header: List<String>?,
    @SerializedName("descriptions")
    private val description: List<String>?
) : Parcelable {

    val descriptions: List<String>
        get() = description ?: emptyList()

    val headers: List<String>
        get() = header ?: emptyList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // writeStringList accepts null and marks it so that createStringArrayList returns null
            // again, which keeps a missing list distinct from an empty one.
            writeStringList(header)
            writeStringList(description)
        }
    }

    /**
     * Uses the raw nullable lists, so a null list and an empty list compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Body) return false

        if (header != other.header) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = header?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Body(header=$header, description=$description)"
    }

    companion object CREATOR : Parcelable.Creator<Body> {

        override fun createFromParcel(parcel: Parcel): Body {
            val header = parcel.createStringArrayList()
            val description = parcel.createStringArrayList()
            return Body(header, description)
        }

        override fun newArray(size: Int): Array<Body?> = arrayOfNulls(size)
    }
}
