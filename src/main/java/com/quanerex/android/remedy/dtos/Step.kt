/*
 * Holds a step record with an optional id, type string, StepList and manual Input, and parcels it
 * by hand. writeToParcel writes the id, the type, a 0/1 flag with the inline list, and then the
 * Input through writeParcelable. createFromParcel consumes that same sequence, so the two methods
 * must change together. equals and hashCode both use all four properties.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Step(
    val id: String?,
    val type: String?,
    val list: StepList?,
    val manualInput: Input?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Step) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (list != other.list) {
            return false
        }
        if (manualInput != other.manualInput) {
            return false
        }
        return true
    }

    /**
     * Every null property adds 0. With only id "x" set, the hash is 120 * 31^3 = 3,574,920.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + (manualInput?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Step(id=$id, type=$type, list=$list, manualInput=$manualInput)"
    }

    @Suppress("NOT_PUBLIC")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        // list goes inline after a flag, while manualInput uses writeParcelable, which stores its
        // class name and handles null itself. The reader must use the matching read for each
        // field.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            list.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(manualInput, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Step> {
            // Reads id and type as nullable strings, then list by its flag, then manualInput using
            // this class's class loader to resolve the stored class name.
            override fun createFromParcel(parcel: Parcel) = Step(
                id = parcel.readString(),
                type = parcel.readString(),
                list = if (parcel.readInt() == 0) null else StepList.CREATOR.createFromParcel(parcel),
                manualInput = parcel.readParcelable(Step::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<Step?> = arrayOfNulls(size)

        }
    }
}
