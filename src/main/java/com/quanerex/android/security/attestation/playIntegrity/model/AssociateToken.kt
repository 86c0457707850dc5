/*
 * Pairs an attest token with a PI token as a Parcelable model, and writeToParcel and the creator
 * must keep the same field order.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class AssociateToken(
    private val attestToken: String,
    private val piToken: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes attestToken, then piToken, which is the order in which createFromParcel reads them
     * back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.attestToken)
        dest.writeString(this.piToken)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AssociateToken> = AssociateTokenCreator()
    }

    class AssociateTokenCreator : Parcelable.Creator<AssociateToken> {

        /**
         * Both reads use !!, so a null string in either slot throws a NullPointerException.
         */
        override fun createFromParcel(source: Parcel) = AssociateToken(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<AssociateToken>(size)
    }
}
