/*
 * Represents an enrollment outcome: a Success carrying a result, or a Failure carrying an
 * enrollment error.
 */
package core.result

import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentError

sealed class EnrollmentResult<out T> {

    data class Success<out T>(
        val result: T
    ) : EnrollmentResult<T>()

    data class Failure<out T>(
        val error: EnrollmentError
    ) : EnrollmentResult<T>()
}
