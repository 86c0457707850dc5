/*
 * Carries a message and a failure type, and can wrap itself as a typed failed EnrollmentResult.
 */
package com.quanerex.android.authentication_enrollment.domain.error

import core.result.EnrollmentResult

class EnrollmentError(override val message: String, val type: EnrollmentFailureType) :
    RuntimeException(message) {

    /**
     * The failure holds this same error object, so the thrown and returned forms carry the same
     * message and type.
     */
    fun <T> toResult(): EnrollmentResult.Failure<T> = EnrollmentResult.Failure<T>(this)
}
