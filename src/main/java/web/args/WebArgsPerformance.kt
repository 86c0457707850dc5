/*
 * Carries an app name and app version, filled by Gson from the app_name and app_version keys.
 * WebArgs builds it from a map and passes it through Parcels as two strings, name first.
 */
package web.args

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.quanerex.android.mivitra.webkitcomponent.model.gson

data class WebArgsPerformance(
    @SerializedName("app_name")
    val appName: String,
    @SerializedName("app_version")
    private val appVersion: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) = out.run {
        out.writeString(appName)
        out.writeString(appVersion)
    }

    internal class PerformanceCreator : Parcelable.Creator<WebArgsPerformance> {
        /**
         * Reads in write order, name then version. A null string read from the parcel throws at
         * the !!.
         */
        override fun createFromParcel(parcel: Parcel) = WebArgsPerformance(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<WebArgsPerformance>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebArgsPerformance> = PerformanceCreator()

        /**
         * A non-map or empty map gives null. Otherwise the map is turned into JSON and read back
         * by Gson, so only entries whose keys match the SerializedName values fill the fields. A
         * JsonSyntaxException gives null.
         */
        fun parse(data: Any?): WebArgsPerformance? = (data as? Map<*, *>)?.takeIf { it.isNotEmpty() }?.run {
            try {
                gson.fromJson(
                    gson.toJson(data),
                    WebArgsPerformance::class.java
                )
            } catch (exception: JsonSyntaxException) {
                null
            }
        }
    }
}
