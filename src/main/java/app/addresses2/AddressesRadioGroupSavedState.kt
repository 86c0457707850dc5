/*
 * Parcelable holder for a radio group's checked value as a nullable string. The value is written
 * with writeString and read back with readString in the Parcel constructor. CREATOR is the static
 * entry point the framework uses to rebuild it from a parcel.
 */
package app.addresses2

import android.os.Parcel
import android.os.Parcelable

class AddressesRadioGroupSavedState(val checked: String?) : Parcelable {

    override fun toString(): String = "AddressesRadioGroupSavedState{checked=$checked}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(checked)

    constructor(source: Parcel) : this(source.readString())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressesRadioGroupSavedState> =
            object : Parcelable.Creator<AddressesRadioGroupSavedState> {
                override fun createFromParcel(source: Parcel): AddressesRadioGroupSavedState =
                    AddressesRadioGroupSavedState(source)

                override fun newArray(size: Int): Array<AddressesRadioGroupSavedState?> =
                    arrayOfNulls(size)
            }
    }
}
