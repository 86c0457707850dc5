/*
 * Holds a modal's title, two optional input lists and an action, and moves them through a Parcel
 * where each list is framed by a presence flag and a size, so null and empty lists stay distinct.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Modal(val title: String?, val inputs: List<Input>?, val dynamicInputs: List<Input>?, val action: Action?) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // Example: two inputs write 1, 2 and then both items; null writes only 0, while an empty
        // list writes 1, 0 and reads back as an empty list.
        if (inputs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(inputs.size)
            inputs.forEach { out.writeParcelable(it, flags) }
        }
        if (dynamicInputs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dynamicInputs.size)
            dynamicInputs.forEach { out.writeParcelable(it, flags) }
        }
        out.writeParcelable(action, flags)
    }

    class Creator : Parcelable.Creator<Modal> {
        override fun createFromParcel(parcel: Parcel): Modal {
            val title = parcel.readString()
            // The flag is read before the size, matching the write order; Modal's class loader
            // resolves the Input and Action classes that writeParcelable recorded.
            val inputs = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                parcel.readParcelable<Input>(Modal::class.java.classLoader)
            } as List<Input>
            val dynamicInputs = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                parcel.readParcelable<Input>(Modal::class.java.classLoader)
            } as List<Input>
            val action = parcel.readParcelable<Action>(Modal::class.java.classLoader)
            return Modal(title, inputs, dynamicInputs, action)
        }

        override fun newArray(size: Int): Array<Modal?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Modal> = Creator()
    }
}
