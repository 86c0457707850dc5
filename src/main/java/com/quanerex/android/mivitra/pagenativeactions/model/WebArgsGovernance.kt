/*
 * Holds an app name and a version string that Gson maps from the keys "app_name" and
 * "nordic_version", and can be passed through a Parcel. writeToParcel and the creator must keep
 * the same field order.
 */
package com.quanerex.android.mivitra.pagenativeactions.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WebArgsGovernance(
    @SerializedName("app_name")
    private val appName: String,
    @SerializedName("nordic_version")
    private val nordicVersion: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appName)
        out.writeString(nordicVersion)
    }
    class WebArgsGovernanceCreator: Parcelable.Creator<WebArgsGovernance> {
        /**
         * Reads the two strings in the order writeToParcel wrote them; the `!!` throws
         * NullPointerException if either slot holds null.
         */
        override fun createFromParcel(parcel: Parcel) =
            WebArgsGovernance(
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<WebArgsGovernance?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebArgsGovernance> = WebArgsGovernanceCreator()
    }
}
