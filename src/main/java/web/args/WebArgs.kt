/*
 * Holds optional performance and governance arguments for a web page, built from an untyped map by
 * parse and carried through Parcels. Each part is written after an int flag, 0 for absent and 1
 * for present. WebArgsCreator reads the flags and parts back in that same order, so writer and
 * creator must change together.
 */
package web.args

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.quanerex.android.mivitra.webkitcomponent.model.gson

data class WebArgs(
    @SerializedName("performance")
    val performance: WebArgsPerformance?,
    @SerializedName("governance")
    val governance: WebArgsGovernance?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.apply {
            if (performance == null) writeInt(0) else {
                writeInt(1)
                performance.writeToParcel(
                    out,
                    flags
                )
            }

            if (governance == null) writeInt(0) else {
                writeInt(1)
                governance.writeToParcel(
                    out,
                    flags
                )
            }
        }
    }

    internal class WebArgsCreator : Parcelable.Creator<WebArgs> {
        override fun createFromParcel(parcel: Parcel) = WebArgs(
            if (parcel.readInt() == 0) null else
                WebArgsPerformance.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else
                WebArgsGovernance.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<WebArgs>(size)
    }

    companion object {
        private const val WEB_ARGS_MAP_ARGS = "args"

        @JvmField
        val CREATOR: Parcelable.Creator<WebArgs> = WebArgsCreator()

        /**
         * A non-map or empty map gives null. When the map has no args key, the whole map is parsed
         * as performance and governance stays null.
         */
        fun parse(data: Any?): WebArgs? =
            (data as? Map<*, *>)?.takeIf { it.isNotEmpty() }?.let { json ->
                (json[WEB_ARGS_MAP_ARGS] ?: run {
                    return@let WebArgs(
                        WebArgsPerformance.parse(json),
                        null
                    )
                }).let {
                    // The args value is serialized to JSON and read back as WebArgs through the
                    // performance and governance keys. A JsonSyntaxException gives null.
                    try {
                        gson.fromJson(
                            gson.toJson(it),
                            WebArgs::class.java
                        )
                    } catch (exception: JsonSyntaxException) {
                        null
                    }
                }
            }
    }
}
