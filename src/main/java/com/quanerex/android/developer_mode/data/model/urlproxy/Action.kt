/*
 * Describes one rewrite step of a URL proxy rule. The type chooses which of the string fields
 * matter, and the others keep their empty defaults. Instances are written to and read back from a
 * Parcel by hand, one field at a time in a fixed order. Android finds the reader through the
 * CREATOR companion.
 */
package com.quanerex.android.developer_mode.data.model.urlproxy

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Action (

    var type: ActionType,
    var setHeaderMatchName: String = "",
    var setHeaderReplaceName: String = "",
    var setHeaderReplaceValue: String = "",
    var setHeaderStrictModeIsEnabled: Boolean = false,
    var setHostMatchHost: String = "",
    var setHostReplaceHost: String = "",
    var setPathMatchPath: String = "",
    var setPathReplacePath: String = "",
    var deleteHeaderMatchName: String = "",
    var setBodyReplaceBody: String = "",
    var addHeaderName: String = "",
    var addHeaderValue: String = "",
    var addQueryName: String = "",
    var addQueryValue: String = "",
    var deleteQueryMatchName: String = "",
    var setQueryMatchName: String = "",
    var setQueryReplaceName: String = "",
    var setQueryReplaceValue: String = "",
    var setQueryStrictMode: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Booleans are written as ints, 1 for true and 0 for false. The write order must match the
     * read order in createFromParcel exactly, or values end up in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type.name)
        out.writeString(setHeaderMatchName)
        out.writeString(setHeaderReplaceName)
        out.writeString(setHeaderReplaceValue)
        out.writeInt(if (setHeaderStrictModeIsEnabled) 1 else 0)
        out.writeString(setHostMatchHost)
        out.writeString(setHostReplaceHost)
        out.writeString(setPathMatchPath)
        out.writeString(setPathReplacePath)
        out.writeString(deleteHeaderMatchName)
        out.writeString(setBodyReplaceBody)
        out.writeString(addHeaderName)
        out.writeString(addHeaderValue)
        out.writeString(addQueryName)
        out.writeString(addQueryValue)
        out.writeString(deleteQueryMatchName)
        out.writeString(setQueryMatchName)
        out.writeString(setQueryReplaceName)
        out.writeString(setQueryReplaceValue)
        out.writeInt(if (setQueryStrictMode) 1 else 0)
    }

    class ActionCreator : Parcelable.Creator<Action> {

        /**
         * Fields are read back in the same order as writeToParcel. The type is restored by its
         * constant name, so renaming an ActionType constant breaks reading data written under the
         * old name. Any nonzero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): Action {
            return parcel.run {
                Action(
                    ActionType.valueOf(readString()!!),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt() != 0,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt() != 0
                )
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<Action>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = ActionCreator()
    }
}
