/*
 * Describes one selectable item in a group, with its description, icon, style, actions and
 * attached URIs, and makes it Parcelable. writeToParcel writes every field in a fixed order.
 * Nullable values are preceded by a 0/1 presence flag, and lists by their size.
 * CREATOR.createFromParcel must read exactly that sequence back, because any mismatch shifts every
 * later read.
 */
package com.quanerex.android.remedy.dtos

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.GroupStyle

/**
 * A grouped item
 * @property id is the id of item
 * @property name is the name of item
 * @property description is the [Description]
 * @property required is a boolean that indicates if data is required
 * @property style is the style of grouped item
 * @property optional is a boolean that indicates if data is optional
 * @property mainAction is the [Action] of item
 * @property actions are the available [Action]'s
 * @property icon is the icon of item
 * @property target is the target of item
 */
@Model
data class GroupItem(
    val id: String,
    val name: String,
    var description: Description?,
    val required: Boolean,
    val icon: String,
    val style: GroupStyle,
    @SerializedName("replace_text") val replaceText: String?,
    @SerializedName("replace_text_description") val replaceDescription: String?,
    val optional: Boolean?,
    @SerializedName("main_action") val mainAction: Action?,
    val actions: List<Action>?,
    val target: String = "",
    var uris: MutableList<Uri>? = mutableListOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupItem> = object : Parcelable.Creator<GroupItem> {
            override fun createFromParcel(parcel: Parcel): GroupItem {
                // The read order mirrors writeToParcel field by field. The !! on id, name, icon
                // and target throws if the parcel holds null for those strings.
                return GroupItem(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    description = if (parcel.readInt() == 0) null else Description.CREATOR.createFromParcel(parcel),
                    required = parcel.readInt() != 0,
                    icon = parcel.readString()!!,
                    style = GroupStyle.valueOf(parcel.readString()!!),
                    replaceText = parcel.readString(),
                    replaceDescription = parcel.readString(),
                    optional = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    mainAction = parcel.readParcelable(GroupItem::class.java.classLoader),
                    actions = if (parcel.readInt() == 0) {
                        null
                    } else {

                        // The element count follows the presence flag. For example, two actions
                        // are written as 1, 2, action, action, and they are read back into a list
                        // sized 2.
                        val size = parcel.readInt()
                        val list = ArrayList<Action>(size)
                        for (x in 0 until size) {
                            list.add(parcel.readParcelable<Action>(GroupItem::class.java.classLoader)!!)
                        }
                        list
                    },
                    target = parcel.readString()!!,
                    uris = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // A non-null empty list arrives as 1, 0 and is rebuilt as an empty list,
                        // which stays distinct from null (written as 0).
                        val size = parcel.readInt()
                        val list = ArrayList<Uri>(size)
                        for (x in 0 until size) {
                            list.add(parcel.readParcelable<Uri>(GroupItem::class.java.classLoader)!!)
                        }
                        list
                    }
                )
            }

            override fun newArray(size: Int): Array<GroupItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Every step below has a matching read in createFromParcel, at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        if (description == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // description is a var, so Kotlin cannot smart-cast it after the null check, and the
            // !! is required.
            description!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (required) 1 else 0)
        dest.writeString(icon)
        dest.writeString(style.name)
        dest.writeString(replaceText)
        dest.writeString(replaceDescription)
        // optional is tri-state and encoded in up to two ints: null writes 0, true writes 1, 1,
        // and false writes 1, 0.
        if (optional == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (optional) 1 else 0)
        }
        // writeParcelable records a null mainAction on its own, and readParcelable returns it as
        // null, so no flag is written.
        dest.writeParcelable(mainAction, flags)
        if (actions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size is written before the elements so the reader knows how many readParcelable
            // calls to make.
            dest.writeInt(actions.size)
            actions.forEach { dest.writeParcelable(it, flags) }
        }
        dest.writeString(target)
        if (uris == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(uris!!.size)
            // uris is a var, so it needs the !! even inside the non-null branch.
            uris!!.forEach { dest.writeParcelable(it, flags) }
        }
    }
}
