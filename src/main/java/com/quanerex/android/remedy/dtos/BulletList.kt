/*
 * Holds a bullet symbol, an alignment string and a list of labels read by Gson. It is parcelled as
 * two strings followed by a string list, in the same order that createFromParcel reads them.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
class BulletList(
    val symbol: String?,
    private val align: String?,
    @SerializedName("labels")
    private val labelsList: List<String>?
) : Parcelable {

    /**
     * Null labels become an empty list here; align has no public accessor in this class.
     */
    val labels: List<String>
        get() = labelsList ?: emptyList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(symbol)
            writeString(align)
            // A null list survives the parcel round trip as null, so equals and hashCode, which
            // use labelsList directly, give the same result before and after.
            writeStringList(labelsList)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BulletList) return false

        if (symbol != other.symbol) return false
        if (align != other.align) return false
        if (labelsList != other.labelsList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = symbol?.hashCode() ?: 0
        result = 31 * result + (align?.hashCode() ?: 0)
        result = 31 * result + (labelsList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BulletList(symbol=$symbol, align=$align, labelsList=$labelsList)"
    }

    companion object CREATOR : Parcelable.Creator<BulletList> {

        override fun createFromParcel(parcel: Parcel): BulletList {
            return BulletList(
                symbol = parcel.readString(),
                align = parcel.readString(),
                labelsList = parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<BulletList?> = arrayOfNulls(size)
    }
}
