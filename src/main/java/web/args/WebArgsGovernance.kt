/*
 * Carries an app name and a version string, filled by Gson from the app_name and nordic_version
 * keys. It is written to a Parcel as two strings in that order.
 */
package web.args

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WebArgsGovernance(
    @SerializedName("app_name")
    private val appName: String,
    @SerializedName("nordic_version")
    val nordicVersion: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.run {
            writeString(appName)
            writeString(nordicVersion)
        }
    }

    internal class GovernanceCreator : Parcelable.Creator<WebArgsGovernance> {
        /**
         * Reads name then version, matching the write order. The !! makes a null string in the
         * parcel throw.
         */
        override fun createFromParcel(parcel: Parcel) = WebArgsGovernance(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<WebArgsGovernance>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebArgsGovernance> = GovernanceCreator()
    }
}
