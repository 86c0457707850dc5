/*
 * Holds two mutable string-keyed maps, one of string values and one of arbitrary objects, and
 * exposes each again as a read-only Map view of the same instance.
 */
package app.attributes

import android.os.Parcel
import android.os.Parcelable

class AttributeHolder() : Parcelable {

    val stringAttributes: MutableMap<String, String> = HashMap()
    val objectAttributes: MutableMap<String, Any> = HashMap()

    val stringAttributesMap: Map<String, String>
        get() = stringAttributes

    val objectAttributesMap: Map<String, Any>
        get() = objectAttributes

    override fun describeContents(): Int = 0

    /**
     * Writes one int and no map entries; createFromParcel reads that int back and returns a new
     * holder, so map contents do not cross a parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<AttributeHolder> {
        override fun createFromParcel(parcel: Parcel): AttributeHolder {
            parcel.readInt()
            return AttributeHolder()
        }

        override fun newArray(size: Int): Array<AttributeHolder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttributeHolder> = ParcelCreator()
    }
}
