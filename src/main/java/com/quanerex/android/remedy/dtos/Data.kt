/*
 * Holds validation settings for an input: a pattern, min and max as strings, and allowed formats
 * from the "formats" JSON key. It parcels them in that order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
data class Data(
    val pattern: String?,
    val min: String?,
    val max: String?,
    @field:SerializedName("formats")
    private val format: List<String>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pattern)
        dest.writeString(min)
        dest.writeString(max)
        dest.writeStringList(format)
    }

    /**
     * Exposes the private nullable list as a non-null list, so callers get an empty list whenever
     * the stored list is null.
     */
    val formats: List<String>
        get() = format ?: emptyList()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
            override fun createFromParcel(source: Parcel): Data {
                // createStringArrayList mirrors writeStringList and gives back null for a null
                // list.
                return Data(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
