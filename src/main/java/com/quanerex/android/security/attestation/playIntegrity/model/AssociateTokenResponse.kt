/*
 * Holds an optional LinkSeed that Gson reads from link_seed, and parcels it behind a presence flag
 * so a null value survives the round trip.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class AssociateTokenResponse(
    @field:SerializedName("link_seed")
    val linkSeed: LinkSeed?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading flag tells whether a link seed follows.
        if (this.linkSeed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The seed's token string comes right after the flag of 1.
            this.linkSeed.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AssociateTokenResponse> = AssociateTokenResponseCreator()
    }

    class AssociateTokenResponseCreator : Parcelable.Creator<AssociateTokenResponse> {

        /**
         * A flag of 0 yields null, and any other value, such as 1, makes the creator read a
         * LinkSeed next.
         */
        override fun createFromParcel(source: Parcel) =
            AssociateTokenResponse(if (source.readInt() == 0) null else LinkSeed.CREATOR.createFromParcel(source))

        override fun newArray(size: Int) = arrayOfNulls<AssociateTokenResponse>(size)
    }
}
