package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * The accessory view of an input (a check or a progress next to the field): its kind, its text
 * and whether it shows checked.
 */
@Model
data class Accesory(
    @JvmField @SerializedName("view_type") val viewType: String?,
    @JvmField val title: String?,
    @JvmField @SerializedName("is_checked") val isChecked: Boolean?,
    @JvmField val icon: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewType)
        parcel.writeString(title)
        parcel.writeValue(isChecked)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Accesory> {
        override fun createFromParcel(parcel: Parcel) = Accesory(
            parcel.readString(), parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Accesory?> = arrayOfNulls(size)
    }
}
