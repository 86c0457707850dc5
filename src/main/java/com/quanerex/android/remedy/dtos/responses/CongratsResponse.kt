/*
 * Wraps an optional congrats payload so it can pass through an Android Parcel, with a presence
 * flag written before the payload.
 */
package com.quanerex.android.remedy.dtos.responses

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.Congrats

@Model
data class CongratsResponse(
    val congrats: Congrats?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CongratsResponse> = object : Parcelable.Creator<CongratsResponse> {
            override fun createFromParcel(parcel: Parcel) = CongratsResponse(
                if (parcel.readInt() == 0) null else Congrats.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<CongratsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes 1 followed by the congrats contents, or just 0 when it is null; createFromParcel
        // reads that flag to decide whether to call Congrats.CREATOR.
        congrats?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: out.writeInt(0)
    }
}
