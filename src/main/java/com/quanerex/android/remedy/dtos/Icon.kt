/*
 * Pairs an optional name with an optional private url and parcels them as two strings, name first;
 * createFromParcel reads them back in that order. Equality and hashing use both fields, so two
 * icons with the same name but different urls are not equal.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class Icon(val name: String?, private val url: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Icon) return false

        if (name != other.name) return false
        if (url != other.url) return false

        return true
    }

    /**
     * With both fields null the hash is 31*0+0 = 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Icon(name=$name, url=$url)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Icon> {
        override fun createFromParcel(parcel: Parcel): Icon {
            return Icon(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Icon?> {
            return arrayOfNulls(size)
        }
    }
}
