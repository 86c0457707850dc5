/*
 * Groups a challenge header, the upload challenge and an optional action, which together build the
 * upload modal. When parceled, header and uploadFile are non-null, so each is written by its own
 * writeToParcel and read back by its own CREATOR with no presence flag. action goes through
 * writeParcelable, which also records the class and handles null.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Model to build upload challenge modal
 */
@Model
data class UploadFileModal(
    val header: ChallengeHeader,
    @SerializedName("upload_file")
    val uploadFile: UploadFile,
    val action: Action?
) : Parcelable {

    /**
     * The read order (header, uploadFile, action) must match writeToParcel. A mismatch would shift
     * every later read.
     */
    private constructor(parcel: Parcel) : this(
        ChallengeHeader.CREATOR.createFromParcel(parcel),
        UploadFile.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(UploadFileModal::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            header.writeToParcel(parcel, flags)
            uploadFile.writeToParcel(parcel, flags)
            // A null action is written as null, and readParcelable returns null for it in the
            // constructor.
            writeParcelable(action, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadFileModal> =
            object : Parcelable.Creator<UploadFileModal> {
                override fun createFromParcel(parcel: Parcel): UploadFileModal {
                    return UploadFileModal(parcel)
                }

                override fun newArray(size: Int): Array<UploadFileModal?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
