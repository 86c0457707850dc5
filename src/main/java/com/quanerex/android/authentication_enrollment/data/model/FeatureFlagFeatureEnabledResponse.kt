/*
 * Response to a feature flag check, with a private id and a public status read from the JSON
 * fields id and status; it can also be passed in a Parcel.
 */
package com.quanerex.android.authentication_enrollment.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class FeatureFlagFeatureEnabledResponse (
    @SerializedName("id")
    private val id: String,
    @SerializedName("status")
    val status: Boolean,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Status is stored as an int, 1 for true and 0 for false; createFromParcel treats any
        // nonzero int as true.
        out.writeInt(if (status) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FeatureFlagFeatureEnabledResponse> {
        override fun createFromParcel(parcel: Parcel): FeatureFlagFeatureEnabledResponse {
            return FeatureFlagFeatureEnabledResponse(
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FeatureFlagFeatureEnabledResponse?> {
            return arrayOfNulls(size)
        }
    }

}
