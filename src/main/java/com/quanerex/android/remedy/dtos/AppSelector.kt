package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * The apps a file upload offers to pick a file from (camera, gallery, files), and whether they
 * open in a bottom sheet.
 */
@Model
data class AppSelector(
    val actions: List<Action>?,
    @SerializedName("open_bottom_sheet") val openBottomSheet: Boolean?,
    val title: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(actions)
        parcel.writeValue(openBottomSheet)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppSelector> {
        override fun createFromParcel(parcel: Parcel) = AppSelector(
            parcel.createTypedArrayList(Action.CREATOR), parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<AppSelector?> = arrayOfNulls(size)
    }
}
