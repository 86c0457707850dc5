/*
 * Parcelable state for an input's text and error message, both nullable. The strings are written
 * text then error, and the Parcel constructor reads them in that same order. The class is open, so
 * subclasses append their own fields after these two.
 */
package app.addresses2

import android.os.Parcel
import android.os.Parcelable

open class AddressesInputSavedState(val text: String?, val error: String?) : Parcelable {

    override fun describeContents() = 0

    override fun toString() = "AddressesInputSavedState{text=$text, error=$error}"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(error)
    }

    constructor(source: Parcel) : this(source.readString(), source.readString())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressesInputSavedState> =
            object : Parcelable.Creator<AddressesInputSavedState> {
                override fun createFromParcel(source: Parcel): AddressesInputSavedState =
                    AddressesInputSavedState(source)

                override fun newArray(size: Int): Array<AddressesInputSavedState?> =
                    arrayOfNulls(size)
            }
    }
}
