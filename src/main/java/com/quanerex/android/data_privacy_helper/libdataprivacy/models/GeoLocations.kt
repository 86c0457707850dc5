/*
 * Holds a single flag, read by Gson from the JSON key glgeneral, and moves it between Android
 * components as a Parcel or through Java serialization.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GeoLocations(

    @SerializedName("glgeneral") val glgeneral: Boolean
):Parcelable, Serializable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if(glgeneral)1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeoLocations> {
        override fun createFromParcel(parcel: Parcel): GeoLocations {
            // Reads the int written by writeToParcel; any non-zero value, such as the 1 stored for
            // true, becomes true.
            return GeoLocations(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<GeoLocations?> {
            return arrayOfNulls(size)
        }
    }
}
