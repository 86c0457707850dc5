/*
 * Holds a transaction code read from the JSON key transaction_code, together with an enrollmentId.
 * Expose marks enrollmentId as neither serialized nor deserialized, which Gson honours only when
 * it is configured to respect Expose.
 */
package com.quanerex.android.security_two_fa.totpinapp.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Model
class TransactionCode(
    @SerializedName("transaction_code")
    val code: String,
    @Expose(serialize = false, deserialize = false)
    var enrollmentId: String,
) {
    /**
     * Equality also requires a matching enrollmentId, so two objects with the same code but
     * different enrollments are unequal.
     */
    override fun equals(other: Any?): Boolean {
        val that = other as? TransactionCode ?: return false
        if (this.code != that.code) return false
        if (this.enrollmentId != that.enrollmentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode(); result *= 31
        result += enrollmentId.hashCode()

        return result
    }

    override fun toString(): String {
        return "TransactionCode(code=$code, enrollmentId=$enrollmentId)"
    }
}
