/*
 * Holds an app name and an app version that can be passed through a Parcel. fromMap builds one
 * from a loosely typed map by turning it into a Gson JSON tree and mapping the keys "app_name" and
 * "app_version" onto the fields. Any input it cannot use gives null.
 */
package com.quanerex.android.mivitra.pagenativeactions.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName

data class WebArgsPerformance(
    @SerializedName("app_name")
    private val appName: String,
    @SerializedName("app_version")
    private val appVersion: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appName)
        out.writeString(appVersion)
    }
    class WebArgsPerformanceCreator: Parcelable.Creator<WebArgsPerformance> {
        override fun createFromParcel(parcel: Parcel) =
            WebArgsPerformance(
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<WebArgsPerformance?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        fun fromMap(args: Any?): WebArgsPerformance? {
            // Null or any non-map value returns null here, and an empty map returns null on the
            // next line.
            args as? Map<*, *> ?: return null
            if (args.isEmpty()) return null

            val gson = Gson()
            return try {
                // For example, the map {"app_name" to "shop", "app_version" to "2.1"} becomes a
                // tree with those two keys, which Gson binds through the SerializedName
                // annotations.
                val jsonElement = gson.toJsonTree(args)
                gson.fromJson(jsonElement, WebArgsPerformance::class.java)
            } catch (exception: JsonSyntaxException) {
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WebArgsPerformance> = WebArgsPerformanceCreator()
    }
}
