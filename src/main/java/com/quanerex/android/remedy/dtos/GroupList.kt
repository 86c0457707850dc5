/*
 * Bundles a list of GroupListItem entries with an optional upload-file modal and makes the pair
 * Parcelable. The list is written as a count followed by each item's own writeToParcel output,
 * with no class names, so the reader calls GroupListItem.CREATOR directly. The modal follows,
 * behind a 0/1 presence flag.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class GroupList(
    val lists: List<GroupListItem> = emptyList(),
    val uploadFileModal: UploadFileModal? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupList> = object : Parcelable.Creator<GroupList> {
            override fun createFromParcel(parcel: Parcel): GroupList {
                // The count comes first, and it has no presence flag because lists is never null.
                // For example, an empty list writes just 0 before the modal flag.
                val listSize = parcel.readInt()
                val list = ArrayList<GroupListItem>(listSize)

                for (i in 0 until listSize) {
                    list.add(GroupListItem.CREATOR.createFromParcel(parcel))
                }

                return GroupList(
                    lists = list,
                    uploadFileModal = if (parcel.readInt() == 0) null else UploadFileModal.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<GroupList?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lists.size)
        lists.forEach {
            it.writeToParcel(parcel, flags)
        }

        // The modal flag can only be read after all list items have been consumed, which is why
        // the list is written first.
        if (uploadFileModal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            uploadFileModal.writeToParcel(parcel, flags)
        }
    }
}
