/*
 * Describes a challenge with a title, an optional description, an optional list of Value entries
 * and an optional SearchBox, and carries it through an Android Parcel. Gson maps the JSON key
 * search_box onto searchBox. writeToParcel emits title, description, a presence flag for values
 * followed by size and items, then a presence flag for searchBox. createFromParcel must read in
 * exactly this order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * This class represent a [BaseChallenge] with options
 *
 * @see [BaseChallenge]
 */
@Model
class Option(
    override val title: String,
    override val description: String?,
    val values: List<Value>?,
    @SerializedName("search_box") val searchBox: SearchBox?
) : BaseChallenge(title, description) {

    /**
     * Equality compares all four fields, with values compared element by element; hashCode folds
     * the same fields with factor 31, using 0 for nulls.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Option) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (values != other.values) return false
        if (searchBox != other.searchBox) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + (searchBox?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Option(title=$title, description=$description, values=$values, searchBox=$searchBox)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        // The presence flag keeps null distinct from an empty list: null writes 0, while an empty
        // list writes 1 then size 0, so each comes back as it was written.
        if (values == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(values.size)
            values.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (searchBox == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            searchBox.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(source: Parcel): Option {
            // title is read with a non-null assertion, which holds because writeToParcel is always
            // given a non-null title.
            return Option(
                source.readString()!!,
                source.readString(),
                when {
                    // Flag 0 yields null and reads no size; any other value means a size and that
                    // many Value records follow.
                    source.readInt() == 0 -> null
                    else -> arrayListOf<Value>().apply {
                        val valuesSize = source.readInt()
                        repeat((0 until valuesSize).count()) {
                            add(Value.CREATOR.createFromParcel(source))
                        }
                    }
                },
                when {
                    // Any non-zero flag means a SearchBox record follows; 0 means it was null when
                    // written.
                    source.readInt() != 0 -> SearchBox.CREATOR.createFromParcel(source)
                    else -> null
                }
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
