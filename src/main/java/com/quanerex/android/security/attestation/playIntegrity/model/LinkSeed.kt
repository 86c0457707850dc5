/*
 * Wraps a single token string as a Parcelable so it can be carried inside AssociateTokenResponse.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class LinkSeed(
    val token: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.token)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LinkSeed> = LinkSeedCreator()
    }

    class LinkSeedCreator : Parcelable.Creator<LinkSeed> {

        /**
         * The parcel holds only the token string, and a null there makes !! throw a
         * NullPointerException.
         */
        override fun createFromParcel(source: Parcel) = LinkSeed(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<LinkSeed>(size)
    }
}
