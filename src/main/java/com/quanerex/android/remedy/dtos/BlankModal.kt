/*
 * Holds the content of a modal screen (close action, icon, title, description, bullet and styled
 * lists, links, footer and buttons) as Gson reads it through the @SerializedName keys, and passes
 * it between Android components as a Parcelable. The nullable list fields stay private and are
 * exposed through getters that turn null into an empty list. writeToParcel and
 * CREATOR.createFromParcel form one binary format: each field is written and read in the same
 * fixed order, so any field added, removed or moved must be changed in both together.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
class BlankModal(
    @SerializedName("close_action")
    private val closeAction: Action?,
    val icon: SizableIcon?,
    val title: String,
    @SerializedName("title_properties")
    val titleProperties: TitleProperties?,
    val description: TextArrayAlign?,
    @SerializedName("bullet_list")
    val bulletList: BulletList?,
    @SerializedName("styled_list")
    private val styledList: List<StyledListItem>?,
    @SerializedName("links")
    private val linkers: List<Action>?,
    @SerializedName("footer")
    private val footers: List<FooterItem>?,
    @SerializedName("buttons")
    private val buttonlist: List<Action>?
) : Parcelable {

    /**
     * Each of these four getters runs on every access; a null raw list and an empty one both yield
     * an empty list, so callers never need a null check.
     */
    val buttons: List<Action>
        get() = buttonlist ?: emptyList()

    val footer: List<FooterItem>
        get() = footers ?: emptyList()

    val links: List<Action>
        get() = linkers ?: emptyList()

    val styledItems: List<StyledListItem>
        get() = styledList ?: emptyList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each optional value is preceded by a marker: 0 for null, 1 for present
        with(out) {

            // writeParcelable records null itself, so closeAction needs no 0/1 marker, and
            // createFromParcel reads it back with readParcelable.
            writeParcelable(closeAction, flags)

            if (icon == null) {
                writeInt(0)
            } else {
                writeInt(1)
                icon.writeToParcel(out, flags)
            }

            writeString(title)

            if (titleProperties == null) {
                writeInt(0)
            } else {
                writeInt(1)
                titleProperties.writeToParcel(out, flags)
            }

            if (description == null) {
                writeInt(0)
            } else {
                writeInt(1)
                description.writeToParcel(out, flags)
            }

            if (bulletList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                bulletList.writeToParcel(out, flags)
            }

            // Lists are written as a marker, then the size, then each item: two styled items give
            // 1, 2, item, item, while null gives a single 0.
            if (styledList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(styledList.size)
                styledList.forEach { it.writeToParcel(out, flags) }
            }

            if (linkers == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(linkers.size)
                // Links and buttons go through writeParcelable for each item, so each element
                // carries its own class name and is read back with readParcelable; styled items
                // and footers are written inline and need their CREATOR on read.
                linkers.forEach { writeParcelable(it, flags) }
            }

            if (footers == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(footers.size)
                footers.forEach { it.writeToParcel(out, flags) }
            }

            if (buttonlist == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(buttonlist.size)
                buttonlist.forEach { writeParcelable(it, flags) }
            }
        }
    }

    /**
     * Compares the raw nullable fields rather than the getters, so a modal with a null list and
     * one with an empty list are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlankModal) return false

        if (closeAction != other.closeAction) return false
        if (icon != other.icon) return false
        if (title != other.title) return false
        if (titleProperties != other.titleProperties) return false
        if (description != other.description) return false
        if (bulletList != other.bulletList) return false
        if (styledList != other.styledList) return false
        if (linkers != other.linkers) return false
        if (footers != other.footers) return false
        if (buttonlist != other.buttonlist) return false

        return true
    }

    /**
     * Combines the same ten fields as equals with the multiply-by-31 scheme, using 0 for null, so
     * objects that are equal hash alike.
     */
    override fun hashCode(): Int {
        var result = closeAction?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + (titleProperties?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (bulletList?.hashCode() ?: 0)
        result = 31 * result + (styledList?.hashCode() ?: 0)
        result = 31 * result + (linkers?.hashCode() ?: 0)
        result = 31 * result + (footers?.hashCode() ?: 0)
        result = 31 * result + (buttonlist?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BlankModal(closeAction=$closeAction, icon=$icon, title=$title, titleProperties=$titleProperties, " +
            "description=$description, bulletList=$bulletList, styledList=$styledList, linkers=$linkers, " +
            "footers=$footers, buttonlist=$buttonlist)"
    }

    companion object CREATOR : Parcelable.Creator<BlankModal> {

        override fun createFromParcel(parcel: Parcel): BlankModal {
            // Reads must mirror writeToParcel field by field; the class loader of BlankModal is
            // passed so readParcelable can load the Action class named in the parcel.
            val closeAction: Action? = parcel.readParcelable(BlankModal::class.java.classLoader)
            val icon: SizableIcon? = if (parcel.readInt() == 0) null else SizableIcon.CREATOR.createFromParcel(parcel)
            val title: String? = parcel.readString()
            val titleProperties: TitleProperties? = if (parcel.readInt() == 0) null else TitleProperties
                .createFromParcel(parcel)
            val description: TextArrayAlign? = if (parcel.readInt() == 0) null else TextArrayAlign
                .createFromParcel(parcel)
            val bulletList: BulletList? = if (parcel.readInt() == 0) null else BulletList.createFromParcel(parcel)
            val styledList: MutableList<StyledListItem>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // MutableList(size) calls the factory in index order, so items come off the parcel
                // in the order they were written; a size of 0 gives an empty list, not null.
                MutableList(size) { StyledListItem.createFromParcel(parcel) }
            }
            val linkers: MutableList<Action>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                MutableList(size) {
                    // The !! requires each stored element to be non-null; a null element makes
                    // this read throw.
                    parcel.readParcelable<Action>(BlankModal::class.java.classLoader)!!
                }
            }
            val footers: MutableList<FooterItem>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                MutableList(size) { FooterItem.createFromParcel(parcel) }
            }
            val buttonlist: MutableList<Action>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                MutableList(size) {
                    parcel.readParcelable<Action>(BlankModal::class.java.classLoader)!!
                }
            }
            // The !! on title enforces the non-null constructor parameter; a parcel whose title
            // string was null fails here with an exception.
            return BlankModal(
                closeAction,
                icon,
                title!!,
                titleProperties,
                description,
                bulletList,
                styledList,
                linkers,
                footers,
                buttonlist
            )
        }

        override fun newArray(size: Int): Array<BlankModal?> = arrayOfNulls(size)
    }
}
