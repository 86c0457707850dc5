/*
 * Holds the outcome of a redirect step: a deeplink, two blocker flags, a save flag and a delay. It
 * moves these values through an Android Parcel. writeToParcel and Creator.createFromParcel must
 * use the same order: string, int, long, int, int. Each Boolean is written as 1 or 0, and any
 * nonzero int reads back as true.
 */
package com.quanerex.android.user_blocker.dtos.responses

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class RedirectResponse(
        val deeplink: String = "mercadopago://user-blocker/finish",
        val saveState: Boolean = false,
        val expirationDelay: Long = 0L,
        val hasBlockers: Boolean = false,
        val forceBlocker: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, headers: Int) {
        dest.writeString(deeplink)
        dest.writeInt((if (saveState) 1 else 0))
        dest.writeLong(expirationDelay)
        dest.writeInt((if (hasBlockers) 1 else 0))
        dest.writeInt((if (forceBlocker) 1 else 0))
    }

    class Creator : Parcelable.Creator<RedirectResponse> {
        override fun createFromParcel(source: Parcel): RedirectResponse {
            // The deeplink is read with !!, so a null string in the first position throws a
            // NullPointerException instead of falling back to the default.
            return RedirectResponse(
                source.readString()!!,
                0 != source.readInt(),
                source.readLong(),
                0 != source.readInt(),
                0 != source.readInt()
            )
        }

        override fun newArray(size: Int): Array<RedirectResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedirectResponse> = Creator()
    }
}
