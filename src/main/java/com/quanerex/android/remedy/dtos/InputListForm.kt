/*
 * Carries a form built from an optional action, modal and item row, a grid of inputs in rows and a
 * list of remote validations, and moves it through an Android Parcel. The parcel holds no field
 * names, so createFromParcel must read exactly the sequence writeToParcel writes: action, modal
 * marker and body, item-row marker and body, the input rows, then validations.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class InputListForm(
    val action: Action? = null,
    val modal: Modal? = null,
    val itemRow: ItemRow? = null,
    @SerializedName("item_list") val itemList: List<List<Input>> = mutableListOf(),
    val validations: List<RemoteValidation> = listOf()
) : Parcelable {
    /**
     * Modal and ItemRow are written with their own writeToParcel after a presence marker and
     * without a class name, so the reader must call their CREATOR objects directly.
     */
    override fun writeToParcel(parcel: Parcel, _flags: Int) {
        parcel.writeParcelable(action, _flags)
        // Nullable nested values are written behind a 0/1 presence marker
        if (modal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            modal.writeToParcel(parcel, _flags)
        }
        if (itemRow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            itemRow.writeToParcel(parcel, _flags)
        }
        // Inputs go out as a row count, then each row's size and elements, so [[a, b], [c]] is
        // written as 2, 2, a, b, 1, c.
        parcel.writeInt(itemList.size)
        itemList.forEach { list ->
            parcel.writeInt(list.size)
            list.forEach { input ->
                parcel.writeParcelable(input, _flags)
            }
        }
        parcel.writeInt(validations.size)
        validations.forEach { validation ->
            parcel.writeParcelable(validation, _flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<InputListForm> {
        override fun createFromParcel(parcel: Parcel): InputListForm {
            // Constructor arguments are evaluated left to right, which matches the write order;
            // each Input and RemoteValidation read back must be non-null or the !! throws.
            return InputListForm(
                parcel.readParcelable(InputListForm::class.java.classLoader),
                if (parcel.readInt() == 0) null else Modal.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) ItemRow.CREATOR.createFromParcel(parcel) else null,
                mutableListOf<MutableList<Input>>().apply {
                    repeat(times = parcel.readInt()) {
                        add(mutableListOf<Input>().apply {
                            repeat(times = parcel.readInt()) {
                                add(parcel.readParcelable<Input>(InputListForm::class.java.classLoader)!!)
                            }
                        })
                    }
                },
                mutableListOf<RemoteValidation>().apply {
                    repeat(times = parcel.readInt()) {
                        add(parcel.readParcelable<RemoteValidation>(InputListForm::class.java.classLoader)!!)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<InputListForm?> = arrayOfNulls(size)
    }
}
