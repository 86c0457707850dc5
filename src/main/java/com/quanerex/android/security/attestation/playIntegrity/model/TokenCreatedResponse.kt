/*
 * Pairs an attest token with a Play Integrity token, mapped to JSON fields by Gson names and
 * passable through a Parcel. writeToParcel writes the attest token and then the integrity token,
 * and the creator reads them back in that same order.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class TokenCreatedResponse(
    @SerializedName("attest_token")
    val attestToken: AttestToken,
    @SerializedName("pi_token")
    val piToken: PlayIntegrityToken
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The two tokens are written back to back with no null flag, so neither may be null.
        this.attestToken.writeToParcel(dest, flags)
        this.piToken.writeToParcel(dest, flags)
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TokenCreatedResponse> = TokenCreatedResponseCreator()
    }

    class TokenCreatedResponseCreator : Parcelable.Creator<TokenCreatedResponse> {

        /**
         * Reads must follow the write order; swapping them would misread the data.
         */
        override fun createFromParcel(source: Parcel) =
            TokenCreatedResponse(
                AttestToken.CREATOR.createFromParcel(source),
                PlayIntegrityToken.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int) = arrayOfNulls<TokenCreatedResponse>(size)
    }
}
