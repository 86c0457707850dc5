/*
 * Carries an attest token request: a device profile session (Gson key device_profile_session), an
 * optional current attest token, a source and a mobile ID. The four fields go into the parcel in
 * declared order, with the session stored through Java serialization.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession

@Model
data class AttestTokenRequest(
    @SerializedName("device_profile_session")
    private val mobileDeviceProfileSession: MobileDeviceProfileSession,
    private val currentAttestToken: String?,
    private val source: String,
    private val mobileId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The session is read back with readSerializable and a cast in createFromParcel, so its
        // serialized form must stay compatible.
        dest.writeSerializable(this.mobileDeviceProfileSession)
        dest.writeString(this.currentAttestToken)
        dest.writeString(this.source)
        dest.writeString(this.mobileId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AttestTokenRequest> = AttestTokenRequestCreator()
    }

    class AttestTokenRequestCreator : Parcelable.Creator<AttestTokenRequest> {

        /**
         * Only currentAttestToken may come back null, since source and mobileId use !!, and the
         * cast throws if the stored object is not a MobileDeviceProfileSession.
         */
        override fun createFromParcel(source: Parcel) = AttestTokenRequest(
            source.readSerializable() as MobileDeviceProfileSession,
            source.readString(),
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AttestTokenRequest>(size)
    }
}
