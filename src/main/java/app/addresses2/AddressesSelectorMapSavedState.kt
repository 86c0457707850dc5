/*
 * Saves a map selector's state as an optional nested map state plus two flags, hasUserMoved and
 * isInitialized, so all three can be restored together from one parcel.
 */
package app.addresses2

import android.os.Parcel
import android.os.Parcelable
import app.maps2.MapSavedState
import app.ui.readBoolean
import app.ui.writeBoolean

class AddressesSelectorMapSavedState(
    val mapState: MapSavedState?, val hasUserMoved: Boolean, val isInitialized: Boolean
) : Parcelable {
    override fun toString(): String =
        "AddressesSelectorMapSavedState{hasUserMoved=$hasUserMoved, isInitialized=$isInitialized, mapState=$mapState}"

    override fun describeContents(): Int = 0

    /**
     * Field order is mapState, hasUserMoved, isInitialized. The Parcel constructor must read in
     * exactly this order, since a parcel carries no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mapState, flags)
        dest.writeBoolean(hasUserMoved)
        dest.writeBoolean(isInitialized)
    }

    /**
     * The nested state is read with MapSavedState's class loader so its class can be resolved. A
     * null written by writeParcelable comes back as null.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<MapSavedState>(MapSavedState::class.java.classLoader),
        source.readBoolean(),
        source.readBoolean()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressesSelectorMapSavedState> =
            object : Parcelable.Creator<AddressesSelectorMapSavedState> {
                override fun createFromParcel(source: Parcel): AddressesSelectorMapSavedState =
                    AddressesSelectorMapSavedState(source)

                override fun newArray(size: Int): Array<AddressesSelectorMapSavedState?> =
                    arrayOfNulls(size)
            }
    }
}
