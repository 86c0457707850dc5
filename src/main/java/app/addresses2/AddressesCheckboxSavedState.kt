/*
 * Holds a checkbox's checked flag so it can survive being parceled. writeToParcel stores the
 * single boolean through the app's writeBoolean extension, and the Parcel constructor reads it
 * back with readBoolean. CREATOR calls that constructor when the framework rebuilds the object.
 */
package app.addresses2

import android.os.Parcel
import android.os.Parcelable
import app.ui.readBoolean
import app.ui.writeBoolean

class AddressesCheckboxSavedState(val isChecked: Boolean) : Parcelable {

    override fun toString() = "AddressesCheckboxSavedState{isChecked=$isChecked}"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeBoolean(isChecked)

    constructor(source: Parcel) : this(source.readBoolean())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressesCheckboxSavedState> =
            object : Parcelable.Creator<AddressesCheckboxSavedState> {
                override fun createFromParcel(source: Parcel): AddressesCheckboxSavedState =
                    AddressesCheckboxSavedState(source)

                override fun newArray(size: Int): Array<AddressesCheckboxSavedState?> =
                    arrayOfNulls(size)
            }
    }
}
