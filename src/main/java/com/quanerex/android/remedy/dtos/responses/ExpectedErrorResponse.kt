/*
 * Holds one expected error, made of a reason and the id of the component it points to, and moves
 * both strings through an Android Parcel in a fixed order.
 */
package com.quanerex.android.remedy.dtos.responses

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ExpectedErrorResponse(
    val reason: String?,
    val toComponentId: String?
) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExpectedErrorResponse> =
            object : Parcelable.Creator<ExpectedErrorResponse> {
                override fun createFromParcel(parcel: Parcel) =
                    ExpectedErrorResponse(
                        parcel.readString(),
                        parcel.readString()
                    )

                override fun newArray(size: Int) = arrayOfNulls<ExpectedErrorResponse>(size)
            }
    }

    override fun describeContents() = 0

    /**
     * Reason is written before toComponentId to match the read order in createFromParcel; the
     * trailing Unit gives the expression body its Unit type.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(reason)
        writeString(toComponentId)
        Unit
    }
}
