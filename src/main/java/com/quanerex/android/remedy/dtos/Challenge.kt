/*
 * Holds the data for one challenge screen, mapped from JSON by Gson, and passes it between Android
 * components as a Parcelable. writeToParcel walks the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so the two methods together
 * define one wire format. Each nullable nested object gets an int presence flag (1 followed by its
 * body, or 0 alone), lists add a size after the flag, and strings rely on the null marker that
 * writeString writes itself. A field that is added, removed or moved must change both methods at
 * the same position, or every later read lands on the wrong bytes.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.responses.TycResponse
import com.google.gson.annotations.SerializedName

/**
 * trackId and type are the only non-null properties, and the read side enforces this with !!, so a
 * parcel holding null in either slot throws NullPointerException.
 */
@Model
data class Challenge(
    val id: String?,
    val trackId: String,
    val barTitle: String?,
    @SerializedName("hide_close_action") val hideCloseAction: Boolean?,
    @SerializedName("nav_bar") val navbar: Navbar?,
    val type: String,
    @SerializedName("tyc") val reviewAndConfirm: ReviewAndConfirm?,
    val manualInputList: List<Input>?,
    val option: Option?,
    val list: Option?,
    val action: Action?,
    val actions: List<Action>?,
    @SerializedName("footer_text") val footerText: FooterText?,
    val blocker: ChallengeError?,
    val optionRanked: OptionRanked?,
    val multipleOptions: MultipleOption?,
    val reviewData: ReviewData?,
    @SerializedName("input_form") val inputForm: List<Input>?,
    val reviewInfo: ReviewInfo?,
    val multiList: MultiList?,
    val header: ChallengeHeader?,
    val footer: ChallengeFooter?,
    @JvmField val valmeVex: JsonObject?,
    @SerializedName("terms_and_conditions_v2") val tycResponse: TycResponse?,
    @SerializedName("upload_file") val uploadFileResponse: UploadFile?,
    @SerializedName("input_list_form") val inputListForm: InputListForm?,
    @SerializedName("blank_modal_carousel") val blankModalCarousel: ArrayList<BlankModal>?,
    @SerializedName("blank_modal") val blankModal: BlankModal?,
    @SerializedName("group_list") val groupList: GroupList?,
    @SerializedName("card_list") val cardList: ArrayList<CardItem>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Challenge> = object : Parcelable.Creator<Challenge> {
            override fun createFromParcel(parcel: Parcel): Challenge {
                // Reads must mirror writeToParcel step by step; readString returns null wherever
                // writeString was given null.
                val id = parcel.readString()
                val trackId = parcel.readString()!!
                val barTitle = parcel.readString()
                // The flag and the value are two separate ints: true is written as 1,1, false as
                // 1,0 and null as a lone 0. The second readInt only runs when the flag is nonzero,
                // so a null takes up one int.
                val hideCloseAction = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                // Nested types are read directly through their own CREATOR with no class name, so
                // the writer must have called that type's writeToParcel right after a 1 flag.
                val navbar = if (parcel.readInt() == 0) null else Navbar.CREATOR.createFromParcel(parcel)
                val type = parcel.readString()!!
                val reviewAndConfirm = if (parcel.readInt() == 0) null else ReviewAndConfirm.CREATOR.createFromParcel(parcel)
                val manualInputList =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The size was written right after the flag; a size of 0 runs the loop
                        // zero times and gives an empty list.
                        val size = parcel.readInt()
                        ArrayList<Input>(size).also {
                            // Each element goes through readParcelable, which reads the class name
                            // that writeParcelable stored before it and loads that class with this
                            // class's loader.
                            for (i in 0 until size) {
                                // Entries are stored as read, null ones included
                                @Suppress("UNCHECKED_CAST")
                                (it as ArrayList<Input?>).add(parcel.readParcelable(Challenge::class.java.classLoader))
                            }
                        }
                    }
                val option = if (parcel.readInt() == 0) null else Option.CREATOR.createFromParcel(parcel)
                val list = if (parcel.readInt() == 0) null else Option.CREATOR.createFromParcel(parcel)
                // action has no presence flag, because writeParcelable stores either null or a
                // class name itself, and readParcelable returns null for the former.
                val action = parcel.readParcelable<Action>(Challenge::class.java.classLoader)
                val actions =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        ArrayList<Action>(size).also {
                            for (i in 0 until size) {
                                // The cast only widens the element type so that a null entry can
                                // be added; generics are erased, so the list object stays the
                                // same.
                                @Suppress("UNCHECKED_CAST")
                                (it as ArrayList<Action?>).add(parcel.readParcelable(Challenge::class.java.classLoader))
                            }
                        }
                    }
                val footerText = if (parcel.readInt() == 0) null else FooterText.CREATOR.createFromParcel(parcel)
                val blocker = if (parcel.readInt() == 0) null else ChallengeError.CREATOR.createFromParcel(parcel)
                val optionRanked = if (parcel.readInt() == 0) null else OptionRanked.CREATOR.createFromParcel(parcel)
                val multipleOptions = if (parcel.readInt() == 0) null else MultipleOption.CREATOR.createFromParcel(parcel)
                val reviewData = if (parcel.readInt() == 0) null else ReviewData.CREATOR.createFromParcel(parcel)
                val inputForm =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        ArrayList<Input>(size).also {
                            for (i in 0 until size) {
                                @Suppress("UNCHECKED_CAST")
                                (it as ArrayList<Input?>).add(parcel.readParcelable(Challenge::class.java.classLoader))
                            }
                        }
                    }
                val reviewInfo = if (parcel.readInt() == 0) null else ReviewInfo.CREATOR.createFromParcel(parcel)
                val multiList = if (parcel.readInt() == 0) null else MultiList.CREATOR.createFromParcel(parcel)
                val header = if (parcel.readInt() == 0) null else ChallengeHeader.CREATOR.createFromParcel(parcel)
                val footer = if (parcel.readInt() == 0) null else ChallengeFooter.CREATOR.createFromParcel(parcel)
                // There is no presence flag here either. writeString records null on its own, and
                // the JSON text is parsed back into an object when present.
                val valmeVex = parcel.readString()?.let { Gson().fromJson(it, JsonObject::class.java) }
                val tycResponse = if (parcel.readInt() == 0) null else TycResponse.CREATOR.createFromParcel(parcel)
                val uploadFileResponse = if (parcel.readInt() == 0) null else UploadFile.CREATOR.createFromParcel(parcel)
                val inputListForm = if (parcel.readInt() == 0) null else InputListForm.CREATOR.createFromParcel(parcel)
                val blankModalCarousel = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<BlankModal>(size).also {
                        for (i in 0 until size) {
                            // Unlike the Input and Action lists, carousel entries carry no
                            // per-entry class name or null marker, matching the direct
                            // writeToParcel calls on the write side.
                            it.add(BlankModal.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                val blankModal = if (parcel.readInt() == 0) null else BlankModal.CREATOR.createFromParcel(parcel)
                val groupList = if (parcel.readInt() == 0) null else GroupList.CREATOR.createFromParcel(parcel)
                val cardList =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        ArrayList<CardItem>(size).also {
                            for (i in 0 until size) {
                                it.add(CardItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                // Arguments follow the constructor's declaration order, which is also the order of
                // the parcel.
                return Challenge(id, trackId, barTitle, hideCloseAction, navbar, type, reviewAndConfirm, manualInputList,
                    option, list, action, actions, footerText, blocker, optionRanked, multipleOptions, reviewData,
                    inputForm, reviewInfo, multiList, header, footer, valmeVex, tycResponse, uploadFileResponse,
                    inputListForm, blankModalCarousel, blankModal, groupList, cardList)
            }

            // Called when the framework needs a typed array; every slot starts as null.
            override fun newArray(size: Int) = arrayOfNulls<Challenge>(size)
        }
    }

    /**
     * Each block below writes 1 before a present value and a lone 0 for null. The ?: branch runs
     * only when the property is null, because the let blocks end in Unit-returning calls and never
     * yield null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        with(parcel) {
            writeString(id)
            writeString(trackId)
            writeString(barTitle)
            hideCloseAction?.let {
                writeInt(1)
                // compareTo(false) yields 1 for true and 0 for false, so true is written as the
                // flag 1 followed by 1.
                writeInt(it.compareTo(false))
            } ?: writeInt(0)
            navbar?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            // type has no flag; the reader applies !! to it, so it must be non-null, which the
            // property type guarantees.
            writeString(type)
            reviewAndConfirm?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            manualInputList?.let {
                writeInt(1)
                // The size comes before the elements so the reader can size its ArrayList and
                // knows how many readParcelable calls to make.
                writeInt(it.size)
                for (i in manualInputList) {
                    // writeParcelable records each element's class name ahead of its data and
                    // writes a null element as a null marker, which readParcelable turns back into
                    // null.
                    writeParcelable(i, flags)
                }
            } ?: writeInt(0)
            option?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            list?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            // Paired with the unflagged readParcelable for action on the read side.
            writeParcelable(action, flags)
            actions?.let {
                writeInt(1)
                writeInt(it.size)
                for (i in actions) {
                    writeParcelable(i, flags)
                }
            } ?: writeInt(0)
            footerText?.let {
                writeInt(1)
                // The smart-cast property is used here rather than it; both refer to the same
                // non-null value.
                footerText.writeToParcel(this, flags)
            } ?: writeInt(0)
            blocker?.let {
                writeInt(1)
                blocker.writeToParcel(this, flags)
            } ?: writeInt(0)
            optionRanked?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            multipleOptions?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            reviewData?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            inputForm?.let {
                writeInt(1)
                writeInt(it.size)
                for (i in inputForm) {
                    writeParcelable(i, flags)
                }
            } ?: writeInt(0)
            reviewInfo?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            multiList?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            header?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            footer?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            // The object is written as its JSON text. This must stay paired with readString
            // on the read side.
            writeString(valmeVex?.toString())
            tycResponse?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            uploadFileResponse?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            inputListForm?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            blankModalCarousel?.let {
                writeInt(1)
                writeInt(it.size)
                for (i in blankModalCarousel) {
                    // The element is written without a class name, so every element must be
                    // BlankModal data that BlankModal.CREATOR can read back in sequence.
                    i.writeToParcel(this, flags)
                }
            } ?: writeInt(0)
            blankModal?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            groupList?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
            cardList?.let {
                writeInt(1)
                writeInt(it.size)
                for (i in cardList) {
                    // As with the carousel, each CardItem is written raw, in the form
                    // CardItem.CREATOR reads on the other side.
                    i.writeToParcel(this, flags)
                }
            } ?: writeInt(0)
        }

    /**
     * 0 tells the framework that the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int = 0
}
