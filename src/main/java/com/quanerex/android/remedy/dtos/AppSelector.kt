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
    @SerializedName("open_bottom_sheet") val openBottomSheet: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(actions)
        parcel.writeValue(openBottomSheet)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppSelector> {
        override fun createFromParcel(parcel: Parcel) = AppSelector(
            parcel.createTypedArrayList(Action.CREATOR), parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        )

        override fun newArray(size: Int): Array<AppSelector?> = arrayOfNulls(size)
    }
}
