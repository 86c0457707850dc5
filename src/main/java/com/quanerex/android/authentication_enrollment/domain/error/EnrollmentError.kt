package com.quanerex.android.authentication_enrollment.domain.error

import core.result.Result2

class EnrollmentError(override val message: String, val type: EnrollmentFailureType) :
    RuntimeException(message) {

    /**
     * Lets callers return this error as a failed Result instead of throwing it.
     */
    fun <T> toResult(): Result2.Failure<T> = Result2.Failure<T>(this)
}
