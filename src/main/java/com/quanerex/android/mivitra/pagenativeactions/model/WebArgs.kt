/*
 * Holds the optional performance and governance arguments of a component. parse builds it from a
 * loose map, and it is carried between components as a Parcelable.
 */
package com.quanerex.android.mivitra.pagenativeactions.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName as c_2

/**
 * Clase que almacena los datos que se reciben desde los argumentos de una componente.
 */
data class WebArgs(
    @c_2("performance")
    val performance: WebArgsPerformance?,
    @c_2("governance")
    private val governance: WebArgsGovernance?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebArgs> = WebArgsCreator()

        fun parse(data: Any?): WebArgs? {
            val args = data as? Map<String, Any?> ?: return null
            // A value that is not a map, or an empty map, gives null.
            if (args.isEmpty()) return null
            // Without an args key, the whole map is read as performance data and governance stays
            // null.
            val argsObject = args["args"] ?: return WebArgs(WebArgsPerformance.fromMap(args), null)
            val gson = Gson()
            return try {
                // Turning args back into JSON lets Gson map its keys onto the fields by their
                // serialized names; malformed content gives null.
                gson.fromJson(gson.toJson(argsObject), WebArgs::class.java)
            } catch (e: JsonSyntaxException) {
                return null
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each part is written as a 1 or 0 presence flag followed by its data, performance first,
        // and WebArgsCreator must read them back in the same order.
        performance?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        governance?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    class WebArgsCreator : Parcelable.Creator<WebArgs> {
        override fun createFromParcel(parcel: Parcel) = WebArgs(
            if (parcel.readInt() != 0) WebArgsPerformance.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) WebArgsGovernance.CREATOR.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<WebArgs?> = arrayOfNulls(size)
    }
}
