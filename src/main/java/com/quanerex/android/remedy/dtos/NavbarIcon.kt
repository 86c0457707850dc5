/*
 * Holds a navbar icon's name, link and list of NavbarHelper entries, and moves it through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must agree field by field: name,
 * helper count, each helper, then link. A field added to one side needs the same slot on the
 * other, or every later read is misaligned.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Icon navbar toolbar.
 */
@Model
class NavbarIcon(
    val name: String? = null,
    val helper: List<NavbarHelper> = emptyList(),
    val link: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Two icons are equal when name, link and the helper lists match element by element; hashCode
     * folds the same three fields, so equal icons hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavbarIcon) return false

        if (name != other.name) return false
        if (helper != other.helper) return false
        if (link != other.link) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + helper.hashCode()
        result = 31 * result + (link?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NavbarIcon(name=$name, helper=$helper, link=$link)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The count goes before the helpers so the reader knows how many NavbarHelper records
        // follow; an empty list writes just 0.
        dest.writeInt(helper.size)
        helper.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<NavbarIcon> {
        override fun createFromParcel(source: Parcel): NavbarIcon {
            return NavbarIcon(
                source.readString(),
                arrayListOf<NavbarHelper>().apply {
                    val helperSize = source.readInt()
                    // Counting the range gives helperSize itself, e.g. 3 reads three helpers; a
                    // negative count gives an empty range and so an empty list.
                    repeat((0 until helperSize).count()) {
                        add(NavbarHelper.CREATOR.createFromParcel(source))
                    }
                },
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<NavbarIcon?> {
            return arrayOfNulls(size)
        }
    }
}
