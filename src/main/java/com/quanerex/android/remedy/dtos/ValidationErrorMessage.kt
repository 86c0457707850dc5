/*
 * Holds an error message and an optional style, and writes both strings to a Parcel so the object
 * can be passed between Android components.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ValidationErrorMessage @JvmOverloads constructor(val errorMessage: String?, private var style: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorMessage)
        dest.writeString(style)
    }

    companion object CREATOR : Parcelable.Creator<ValidationErrorMessage> {
        override fun createFromParcel(parcel: Parcel): ValidationErrorMessage {
            // Reads the strings in the order writeToParcel wrote them, so swapping them would load
            // the style into errorMessage.
            return ValidationErrorMessage(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ValidationErrorMessage?> {
            return arrayOfNulls(size)
        }
    }
}
