/*
 * Holds a terms screen with icon, title, description, checkboxes, main text, a required primary
 * action and an optional secondary action, keyed to JSON by SerializedName. It writes and reads
 * these through an Android Parcel in one fixed field order.
 */
package com.quanerex.android.remedy.dtos.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Checkbox

@Model
data class TycResponse(
    val icon: String?,
    val title: String?,
    val description: String?,
    val checkbox: List<Checkbox>?,
    @SerializedName("main_text")
    val mainText: String,
    @SerializedName("primary_action")
    val primaryAction: Action,
    @SerializedName("secondary_action")
    val secondaryAction: Action?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TycResponse> = object : Parcelable.Creator<TycResponse> {
            // mainText and primaryAction are required, so their reads carry non-null assertions
            // and throw if the Parcel holds null there; secondaryAction may come back null from
            // the marker writeParcelable leaves for it.
            override fun createFromParcel(parcel: Parcel) = TycResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    arrayListOf<Checkbox>().apply {
                        repeat(parcel.readInt()) {
                            add(Checkbox.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readParcelable<Action>(TycResponse::class.java.classLoader)!!,
                parcel.readParcelable(TycResponse::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<TycResponse>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(icon)
        writeString(title)
        writeString(description)
        // Checkboxes are written as a 1 flag, the count and each item's contents, or as a single 0
        // when the list is null.
        checkbox?.let { writeInt(1); writeInt(it.size); it.forEach { it.writeToParcel(out, flags) } }
            ?: writeInt(0)
        writeString(mainText)
        writeParcelable(primaryAction, flags)
        writeParcelable(secondaryAction, flags)
    }
}
