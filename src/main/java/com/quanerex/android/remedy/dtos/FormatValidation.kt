package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Used to describe the format validation for an input field
 * @property data is the [Data] used for format validation
 * @property type indicates the type of format validation
 * @property id is a custom id for format validation
 * @property errorMessage is the error message of the validation
 * @property priority indicates the priority of validation
 */
@Model
data class FormatValidation(
        val id: String?,
        val type: String?,
        val data: Data?,
        val errorMessage: String?,
        val priority: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormatValidation> = object : Parcelable.Creator<FormatValidation> {
            // Order must match writeToParcel: id, type, data flag and body, errorMessage, then
            // priority.
            override fun createFromParcel(parcel: Parcel) = FormatValidation(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<FormatValidation?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        // Data is written inline after a 0/1 flag rather than through writeParcelable, so the
        // reader calls Data.CREATOR directly and no class name is stored.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(errorMessage)
        // priority needs no flag because an Int cannot be null.
        parcel.writeInt(priority)
    }
}
