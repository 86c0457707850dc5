/*
 * Holds whether a file was uploaded, read from the file_uploaded JSON field, and stores that
 * nullable flag in an Android Parcel as up to two ints.
 */
package com.quanerex.android.remedy.dtos.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class IVResponse(@SerializedName("file_uploaded") private val fileUploaded: Boolean?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IVResponse> = object : Parcelable.Creator<IVResponse> {
            override fun createFromParcel(parcel: Parcel) = IVResponse(
                fileUploaded = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<IVResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The lambda writes 1 before the outer call writes the value, so true gives 1,1, false
        // gives 1,0 and null gives a single 0.
        out.writeInt(fileUploaded?.let {
            out.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
    }
}
