/*
 * Wraps a challenge with a Progress and an AddressesForm, and is built only from a Parcel through
 * CREATOR. Parent fields come first, then progress, then addresses, and the constructor and
 * writeToParcel must keep that same order.
 */
package com.quanerex.android.remedy.prinolin.dtos.challenge

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.prinolin.dtos.AddressesForm
import com.quanerex.android.remedy.prinolin.dtos.Progress

@Model
class OUAddresses : OUChallenge {
    @Transient private val parcel: Parcel
    val progress: Progress
    val addresses: AddressesForm

    constructor(parcel: Parcel) : super(parcel) {
        this.parcel = parcel
        // Each nested object is read with its own class loader so the Parcel can create it. The !!
        // makes a missing progress or addresses entry throw instead of leaving a null field.
        progress = parcel.readParcelable(Progress::class.java.classLoader)!!
        addresses = parcel.readParcelable(AddressesForm::class.java.classLoader)!!
    }

    override fun toString(): String {
        return "OUAddress{" +
                "token='" + token + '\''.toString() +
                ", track_id='" + trackId + '\''.toString() +
                ", track_initiative='" + trackInitiative + '\''.toString() +
                ", progress='" + progress + '\''.toString() +
                ", addresses='" + addresses + '\''.toString() +
                ", validations='" + validations + '\''.toString() +
                '}'.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // writeParcelable stores each object's class name ahead of its data, which readParcelable
        // needs on the read side.
        parcel.writeParcelable(progress, flags)
        parcel.writeParcelable(addresses, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OUAddresses> {
            override fun createFromParcel(parcel: Parcel) = OUAddresses(parcel)

            override fun newArray(size: Int) = arrayOfNulls<OUAddresses>(size)
        }
    }
}
