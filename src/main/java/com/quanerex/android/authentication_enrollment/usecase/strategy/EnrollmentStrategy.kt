/*
 * Defines one suspendable enrollment step that returns optional key bytes, with message helpers
 * shared by implementations.
 */
package com.quanerex.android.authentication_enrollment.usecase.strategy

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import core.result.EnrollmentResult

internal interface EnrollmentStrategy {
    suspend fun execute(enrollmentSession: EnrollmentSession): EnrollmentResult<ByteArray?>

    /**
     * A null details value prints as "null", e.g. "Failed. null".
     */
    fun String.formatMessage(details: String?): String {
        return "$this. $details"
    }

    fun String.removeNewlines(): String {
        return replace("\n", "")
    }
}
