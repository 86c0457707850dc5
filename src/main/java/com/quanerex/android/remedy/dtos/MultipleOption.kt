/*
 * Models a header, a list of selectable options and an optional primary button, and parcels them
 * with the option count first, then each Option written inline, then the button. Option carries
 * its own selection type and checked state and has its own Creator, which the outer Creator calls
 * once per counted entry.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class MultipleOption(
    val headerTitle: String? = null,
    val options: List<Option> = listOf(),
    val primaryButton: Action? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(headerTitle)
        out.writeInt(options.size)
        options.forEach { it.writeToParcel(out, flags) }
        out.writeParcelable(primaryButton, flags)
    }

    /**
     * The SerializedName values are the strings Gson maps to and from JSON; parcelling uses the
     * constant names instead.
     */
    enum class Type {
        @SerializedName("exclusive")
        EXCLUSIVE,

        @SerializedName("non_exclusive")
        NON_EXCLUSIVE,

        @SerializedName("all_non_exclusive")
        ALL_NON_EXCLUSIVE
    }

    data class Option(
        val id: String? = "",
        val type: Type? = Type.NON_EXCLUSIVE,
        val name: String? = null,
        val description: String? = null,
        var isChecked: Boolean = false
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * type is framed by a 0/1 flag because it may be null, and isChecked is stored as an int,
         * 1 for true and 0 for false.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            if (type == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeString(type.name)
            }
            out.writeString(name)
            out.writeString(description)
            out.writeInt(if (isChecked) 1 else 0)
        }

        class Creator : Parcelable.Creator<Option> {

            /**
             * Fields are read in the write order, and any nonzero int restores isChecked as true.
             */
            override fun createFromParcel(parcel: Parcel): Option {
                return Option(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Type.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Option> = Creator()
        }
    }

    class Creator : Parcelable.Creator<MultipleOption> {

        /**
         * The count read first bounds the loop, so a count of 3 reads exactly three Options and 0
         * gives an empty list.
         */
        override fun createFromParcel(parcel: Parcel): MultipleOption {
            return MultipleOption(
                parcel.readString(),
                (0 until parcel.readInt()).map { Option.CREATOR.createFromParcel(parcel) },
                parcel.readParcelable<Action>(MultipleOption::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<MultipleOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultipleOption> = Creator()
    }
}
