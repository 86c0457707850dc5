/*
 * Describes the snackbar shown after a successful upload: an optional message, the duration and
 * type as strings, and an optional action. The duration and type defaults are the toString()
 * values of the AndesSnackbarDuration.NORMAL and AndesSnackbarType.SUCCESS constants. Parceling
 * writes the four values in declaration order, and the private constructor reads them back in that
 * same order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Upload challenge success snackbar object
 */
@Model
data class UploadSuccess(
    val message: String? = null,
    val duration: String = AndesSnackbarDuration.NORMAL.toString(),
    val type: String = AndesSnackbarType.SUCCESS.toString(),
    val action: Action? = null
) : Parcelable {

    /**
     * duration and type are non-null properties, so they are read with `!!`; message stays
     * nullable.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(UploadSuccess::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(message)
            writeString(duration)
            writeString(type)
            // writeParcelable records the action's class and accepts null, matching the
            // class-loader read in the constructor.
            writeParcelable(action, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadSuccess> = object : Parcelable.Creator<UploadSuccess> {
            override fun createFromParcel(source: Parcel): UploadSuccess = UploadSuccess(source)
            override fun newArray(size: Int): Array<UploadSuccess?> = arrayOfNulls(size)
        }
    }
}
