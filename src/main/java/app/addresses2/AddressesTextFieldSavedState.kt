/*
 * Extends the input state, which holds text and error, with an optional checkbox status for a
 * right-side component. The status is parceled after the inherited fields.
 */
package app.addresses2

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus

class AddressesTextFieldSavedState : AddressesInputSavedState {

    /**
     * Set only by the two constructors. It is null when no status was given or when none was
     * parceled.
     */
    var rightComponentCheckboxStatus: AndesCheckboxStatus? = null
        private set

    constructor(
        addressesInputSavedState: AddressesInputSavedState,
        rightComponentCheckboxStatus: AndesCheckboxStatus?
    ) : super(addressesInputSavedState.text, addressesInputSavedState.error) {
        this.rightComponentCheckboxStatus = rightComponentCheckboxStatus
    }

    override fun toString(): String =
        "AddressesTextFieldSavedState{text=$text, error=$error, rightComponentCheckboxStatus=$rightComponentCheckboxStatus}"

    /**
     * The parent writes text and error first. The status is then stored by its name, or as null
     * when absent.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(rightComponentCheckboxStatus?.name)
    }

    /**
     * super(source) consumes text and error, so the next string is the status name. A null name
     * leaves the status null; otherwise fromName maps the name back to a status.
     */
    constructor(source: Parcel) : super(source) {
        val checkboxStatusNameFromParcel: String? = source.readString()
        this.rightComponentCheckboxStatus = checkboxStatusNameFromParcel?.run {
            AndesCheckboxStatus.fromName(this)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressesTextFieldSavedState> =
            object : Parcelable.Creator<AddressesTextFieldSavedState> {
                override fun createFromParcel(parcel: Parcel): AddressesTextFieldSavedState =
                    AddressesTextFieldSavedState(parcel)

                override fun newArray(size: Int): Array<AddressesTextFieldSavedState?> =
                    arrayOfNulls(size)
            }
    }

}
