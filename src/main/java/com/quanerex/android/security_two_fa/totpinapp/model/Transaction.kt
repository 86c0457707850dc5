/*
 * Gson maps a transaction with its id, an optional reauthentication id and its Device.
 * Hand-written equals and hashCode cover all three fields, and the device is compared through
 * Device's data-class equality.
 */
package com.quanerex.android.security_two_fa.totpinapp.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
class Transaction(
    @SerializedName("transaction_id")
    val transactionId: String,
    @SerializedName("reauthentication_id")
    val reauthenticationId: String?,
    @SerializedName("device")
    val device: Device,
) {
    override fun equals(other: Any?): Boolean {
        val that = other as? Transaction ?: return false
        if (this.transactionId != that.transactionId) return false
        if (this.reauthenticationId != that.reauthenticationId) return false
        if (this.device != that.device) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transactionId.hashCode(); result *= 31
        // A null reauthenticationId contributes 0 before the multiply by 31, just as a null does
        // in equals.
        result += reauthenticationId?.hashCode() ?: 0; result *= 31
        result += device.hashCode()

        return result
    }

    override fun toString(): String {
        return "Transaction(transactionId=$transactionId, reauthenticationId=$reauthenticationId, device=$device)"
    }
}
