/*
 * Wraps one AssociateToken, which Gson names associate, and parcels it by handing off to the
 * wrapped token's own writer and creator.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class AssociateTokenRequest(
    @SerializedName("associate")
    private val associateToken: AssociateToken
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No header or flag is written, so the parcel layout is exactly the AssociateToken layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.associateToken.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AssociateTokenRequest> = AssociateTokenRequestCreator()
    }

    class AssociateTokenRequestCreator : Parcelable.Creator<AssociateTokenRequest> {

        /**
         * Reading through AssociateToken.CREATOR mirrors writeToParcel, so the two must change
         * together or later data will be misread.
         */
        override fun createFromParcel(source: Parcel) =
            AssociateTokenRequest(AssociateToken.CREATOR.createFromParcel(source))

        override fun newArray(size: Int) = arrayOfNulls<AssociateTokenRequest>(size)
    }
}
