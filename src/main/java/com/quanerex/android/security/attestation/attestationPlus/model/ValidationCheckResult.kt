/*
 * Pairs a property with its value under the short JSON keys "p" and "v", and writes both to a
 * Parcel as two strings, property first. The list classes in ValidationResult nest these entries
 * by calling writeToParcel and CREATOR directly, so this layout is part of their layout as well.
 */
package com.quanerex.android.security.attestation.attestationPlus.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ValidationCheckResult(
    @SerializedName("p")
    val property: String,
    @SerializedName("v")
    val value: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(property)
            writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ValidationCheckResult> {
            override fun createFromParcel(source: Parcel) = ValidationCheckResult(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ValidationCheckResult>(size)
        }
    }
}
