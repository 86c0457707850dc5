/*
 * Holds a server validation result with an id, a type, an optional address and an optional list of
 * form inputs, and lets Android pass it through a Parcel. writeToParcel and the private Parcel
 * constructor must keep the same field order: id, type, address flag, then inputs flag, size and
 * items.
 */
package com.quanerex.android.remedy.dtos.responses

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.Address
import com.quanerex.android.remedy.dtos.Input
import com.google.gson.annotations.SerializedName

@Model
data class ValidationResponse(

    private val id: String?,
    private val type: String?,
    val address: Address?,
    @SerializedName("input_form") val inputs: List<Input>?
) : Parcelable {

    /**
     * Android finds this companion through the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ValidationResponse> {
        override fun createFromParcel(parcel: Parcel): ValidationResponse {
            return ValidationResponse(parcel)
        }

        override fun newArray(size: Int): Array<ValidationResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        // The int flag before the address lets the reader tell a null address from a present one.
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }

        // A null list writes only 0, while an empty list writes 1 then 0 and reads back as an
        // empty list, so null and empty stay distinct.
        if (inputs != null) {
            parcel.writeInt(1)
            parcel.writeInt(inputs.size)
            inputs.forEach { input ->
                parcel.writeParcelable(input, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        type = parcel.readString(),
        address = if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
        inputs = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val list = mutableListOf<Input>()
            for (i in 0 until size) {
                // Each element was written non-null by writeParcelable, so the non-null assertion
                // holds for parcels made by writeToParcel.
                list.add(parcel.readParcelable<Input>(ValidationResponse::class.java.classLoader)!!)
            }
            list
        } else null
    )
}
