/*
 * Holds a session with an optional SSO nonce and a login type, and is made Parcelable by hand.
 */
package com.quanerex.android.authentication.session.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.authentication.Session
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class StandardSession(
    private val session: Session,
    private val nonceSSO: String?,
    private val loginType: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the session, then the nonce, then the login type, and createFromParcel must read them
     * back in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(session)
        out.writeString(nonceSSO)
        out.writeString(loginType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandardSession> =
            object : Parcelable.Creator<StandardSession> {
                // The session is read back through Java serialization, and a null login type makes
                // the !! throw NullPointerException.
                override fun createFromParcel(parcel: Parcel): StandardSession {
                    return StandardSession(
                        parcel.readSerializable() as Session,
                        parcel.readString(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<StandardSession?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
