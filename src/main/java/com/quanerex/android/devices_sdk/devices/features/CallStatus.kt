/*
 * A Serializable snapshot of four nullable call flags, where null stays distinct from false.
 * Equality and hash cover all four fields.
 */
package com.quanerex.android.devices_sdk.devices.features

import java.io.Serializable

class CallStatus(
    private val isCallInProgress: Boolean?,
    private val isCarrierCall: Boolean?,
    private val isIncomingCall: Boolean?,
    private val isSpeakerphoneOn: Boolean?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallStatus) return false

        if (isCallInProgress != other.isCallInProgress) return false
        if (isCarrierCall != other.isCarrierCall) return false
        if (isIncomingCall != other.isIncomingCall) return false
        if (isSpeakerphoneOn != other.isSpeakerphoneOn) return false

        return true
    }

    override fun hashCode(): Int {
        // Null flags hash as 0, and each field is folded in with the 31 multiplier so the position
        // of a flag matters. For example, all four null gives 0.
        var result = isCallInProgress?.hashCode() ?: 0
        result = 31 * result + (isCarrierCall?.hashCode() ?: 0)
        result = 31 * result + (isIncomingCall?.hashCode() ?: 0)
        result = 31 * result + (isSpeakerphoneOn?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CallStatus(isCallInProgress=$isCallInProgress, isCarrierCall=$isCarrierCall, isIncomingCall=$isIncomingCall, isSpeakerphoneOn=$isSpeakerphoneOn)"
    }
}
