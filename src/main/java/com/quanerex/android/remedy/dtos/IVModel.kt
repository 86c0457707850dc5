/*
 * Holds three optional strings, all private, so outside code can only compare, print or parcel an
 * instance. The JSON key request_id maps onto requestId through the Gson annotation. writeToParcel
 * writes requestId, status and message in that order. createFromParcel must read them in the same
 * positional order, because the constructor takes them by position.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class IVModel(
    @SerializedName("request_id")
    private val requestId: String?,
    private val status: String?,
    private val message: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Two instances are equal only when all three strings match, and two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IVModel) return false

        if (requestId != other.requestId) return false
        if (status != other.status) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = requestId?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IVModel(requestId=$requestId, status=$status, message=$message)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(requestId)
        out.writeString(status)
        out.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<IVModel> {
        override fun createFromParcel(parcel: Parcel): IVModel {
            return IVModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IVModel?> {
            return arrayOfNulls(size)
        }
    }
}
