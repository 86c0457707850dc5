/*
 * Describes a blocking screen with a title, an icon, optional text, actions, link options, a modal
 * and an expiration delay, and writes it to a Parcel by hand. Each nullable Action, the link list
 * and the delay are preceded by an int marker: 0 means null, and 1 means the value follows.
 * Creator.createFromParcel reads fields in exactly the order writeToParcel writes them, so any
 * field that is added or moved must change both methods together. Nested Action and Icon values
 * use their own writeToParcel and CREATOR.
 */
package com.quanerex.android.user_blocker.dtos.responses

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.BlankModal
import com.quanerex.android.user_blocker.dtos.Action
import com.quanerex.android.user_blocker.dtos.Icon

@Model
data class ShieldResponse(
    val skipDeeplink: String? = null,
    val closeAction: Action? = null,
    val icon: Icon = Icon(),
    val title: String = "",
    val description: String? = null,
    val linkOptions: List<Action>? = null,
    val primaryAction: Action? = null,
    val secondaryAction: Action? = null,
    val shouldRecheckOnBackground: Boolean = true,
    val blankModal: BlankModal? = null,
    val expirationDelay: Long? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(skipDeeplink)
        if (closeAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            closeAction.writeToParcel(out, flags)
        }
        // icon is non-null, so it has no presence marker and Icon.CREATOR reads it directly.
        icon.writeToParcel(out, flags)
        out.writeString(title)
        out.writeString(description)
        // Writes a marker, then a count, then each Action. Two links write 1, 2, action, action.
        // An empty list writes 1, 0 and reads back as an empty list, not as null.
        if (linkOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(linkOptions.size)
            linkOptions.forEach { it.writeToParcel(out, flags) }
        }
        if (primaryAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            primaryAction.writeToParcel(out, flags)
        }
        if (secondaryAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            secondaryAction.writeToParcel(out, flags)
        }
        // Any nonzero int reads back as true. The constructor default of true does not apply when
        // reading.
        out.writeInt(if (shouldRecheckOnBackground) 1 else 0)
        // writeParcelable records the class and handles null on its own, so there is no separate
        // marker. The reader must pass a class loader.
        out.writeParcelable(blankModal, flags)
        // The marker keeps null distinct from 0L. Null writes only 0, while 5000 writes 1 and then
        // 5000.
        if (expirationDelay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(expirationDelay)
        }
    }

    class Creator : Parcelable.Creator<ShieldResponse> {

        /**
         * title is read with !!, so a null string in that position throws a NullPointerException.
         */
        override fun createFromParcel(source: Parcel): ShieldResponse =
            ShieldResponse(
                skipDeeplink = source.readString(),
                closeAction = if (0 == source.readInt()) null else Action.CREATOR.createFromParcel(source),
                icon = Icon.CREATOR.createFromParcel(source),
                title = source.readString()!!,
                description = source.readString(),
                linkOptions = if (0 == source.readInt()) null else ArrayList<Action>().apply {
                    // The number of repeats is the count written just before the elements, which
                    // matches linkOptions.size.
                    repeat(source.readInt()) {
                        add(Action.CREATOR.createFromParcel(source))
                    }
                },
                primaryAction = if (0 == source.readInt()) null else Action.CREATOR.createFromParcel(source),
                secondaryAction = if (0 == source.readInt()) null else Action.CREATOR.createFromParcel(source),
                shouldRecheckOnBackground = (0 == source.readInt()).not(),
                blankModal = source.readParcelable(ShieldResponse::class.java.classLoader),
                expirationDelay = if (0 == source.readInt()) null else source.readLong()
            )

        override fun newArray(size: Int): Array<ShieldResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShieldResponse> = Creator()
    }
}
