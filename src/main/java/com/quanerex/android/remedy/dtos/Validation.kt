/*
 * Pairs an identifier with a ChallengeBody and parcels both in that order. The private constructor
 * reads them back in the same order, and CREATOR exposes that constructor to Android.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody

/**
 * Validation challenge DTO
 */
@Model
data class Validation(
    val identifier: String,
    val challengeBody: ChallengeBody
) : Parcelable {

    /**
     * Both properties are non-null, so the reader uses `!!`. The class loader lets readParcelable
     * resolve the concrete ChallengeBody class that writeParcelable recorded.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<ChallengeBody>(Validation::class.java.classLoader)!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(identifier)
            // challengeBody is written with its class name, which is why the reader calls
            // readParcelable rather than a specific CREATOR.
            writeParcelable(challengeBody, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Validation> = object : Parcelable.Creator<Validation> {
            override fun createFromParcel(source: Parcel): Validation = Validation(source)
            override fun newArray(size: Int): Array<Validation?> = arrayOfNulls(size)
        }
    }
}
