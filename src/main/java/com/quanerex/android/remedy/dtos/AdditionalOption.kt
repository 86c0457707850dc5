/*
 * Holds an option's label and its Action, and parcels the action nested inside it.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * An extra option shown under an input: its label and the action it runs.
 */
@Model
data class AdditionalOption(val label: String?, val action: Action?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        // writeParcelable also records the action's class and accepts null. readParcelable below
        // then returns the Action or null, finding the class through Action's class loader.
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AdditionalOption> {
        override fun createFromParcel(parcel: Parcel) = AdditionalOption(
            parcel.readString(), parcel.readParcelable<Action>(Action::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<AdditionalOption?> = arrayOfNulls(size)
    }
}
