/*
 * Holds an address id and its label, and parcels both so that nulls survive.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * The address a validation answered with: its id and the text to show.
 */
@Model
data class Address(val id: Long?, val label: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the boxed Long, so a null id reads back as null rather than 0; readValue
        // returns it as Long?.
        parcel.writeValue(id)
        parcel.writeString(label)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel) = Address(
            parcel.readValue(Long::class.java.classLoader) as Long?, parcel.readString()
        )

        override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
    }
}
