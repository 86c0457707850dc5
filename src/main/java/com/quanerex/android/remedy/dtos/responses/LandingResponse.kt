/*
 * Describes a landing screen: an optional landing, an optional blank modal, an optional carousel
 * of modals, optional actions and an optional flag to hide the close action, with JSON names set
 * by SerializedName. writeToParcel and createFromParcel walk the same five fields in the same
 * order, and each field uses its own encoding, so the two must change together.
 */
package com.quanerex.android.remedy.dtos.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.BlankModal

@Model
data class LandingResponse(
    val landing: Landing?,
    @SerializedName("blank_modal")
    val blankModal: BlankModal?,
    @SerializedName("blank_modal_carousel")
    val blankModalCarousel: ArrayList<BlankModal>?,
    val actions: ArrayList<Action>?,
    @SerializedName("hide_close_action")
    val hideCloseAction: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LandingResponse> = object : Parcelable.Creator<LandingResponse> {
            // Landing and actions go through readParcelable, which reads the class name stored by
            // writeParcelable, while modals are rebuilt straight from BlankModal.CREATOR because
            // they are written without it.
            override fun createFromParcel(parcel: Parcel) = LandingResponse(
                parcel.readParcelable(LandingResponse::class.java.classLoader),
                if (parcel.readInt() == 0) null else BlankModal.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else {
                    arrayListOf<BlankModal>().apply {
                        repeat(parcel.readInt()) {
                            add(BlankModal.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else {
                    arrayListOf<Action>().apply {
                        repeat(parcel.readInt()) {
                            // Each action is read with a non-null assertion, so an element stored
                            // as a null marker makes this throw.
                            add(parcel.readParcelable<Action>(LandingResponse::class.java.classLoader)!!)
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<LandingResponse>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(landing, flags)
        blankModal?.let { out.writeInt(1); blankModal.writeToParcel(out, flags) } ?: out.writeInt(0)
        blankModalCarousel?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { part ->
                part.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        actions?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { part ->
                out.writeParcelable(part, flags)
            }
        } ?: out.writeInt(0)
        // Same two-int encoding as the other nullable flag: 1 then 0 or 1 when set, a lone 0 when
        // null.
        out.writeInt(hideCloseAction?.let {
            out.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
    }
}
