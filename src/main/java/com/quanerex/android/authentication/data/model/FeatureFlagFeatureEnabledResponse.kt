/*
 * Holds one flag's id and its on/off status from the feature-flag service, and lets an instance be
 * written to and rebuilt from a Parcel.
 */
package com.quanerex.android.authentication.data.model

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import serialization.JsonName

@Model
internal data class FeatureFlagFeatureEnabledResponse(
    @JsonName("id") private val id : String,
    @JsonName("status") private val status : Boolean,
) : Parcelable {

    fun getStatus() = status

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The Boolean is stored as the Int 1 or 0. createFromParcel must read in the same order,
        // string then int, and treats any nonzero value as true.
        out.writeInt(if (status) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeatureFlagFeatureEnabledResponse> = ResponseCreator()
    }

    class ResponseCreator : Parcelable.Creator<FeatureFlagFeatureEnabledResponse> {
        override fun createFromParcel(parcel: Parcel): FeatureFlagFeatureEnabledResponse =
            FeatureFlagFeatureEnabledResponse(parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<FeatureFlagFeatureEnabledResponse?> = arrayOfNulls(size)
    }
}
