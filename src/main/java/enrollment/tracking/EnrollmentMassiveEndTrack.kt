/*
 * Describes how a massive enrollment ended, as one of two events filed under the
 * ENROLLMENT_MASSIVE_END path. The sender writes enrollmentId and isSuccess for Success, and the
 * error type and isSuccess for Error.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.IdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfError

sealed class EnrollmentMassiveEndTrack(
    baseId: String,
    groupId: String,
    clientId: String
) : BaseTrack(
    pathTrack = PathTrack.ENROLLMENT_MASSIVE_END,
    baseId = baseId,
    groupId = groupId,
    clientId = clientId
) {
    data class Success(
        override val id: String,
        override val groupId: String,
        override val clientId: String,
        val enrollmentId: String
    ) : EnrollmentMassiveEndTrack(
        baseId = id,
        groupId = groupId,
        clientId = clientId
    ) {
        /**
         * Fixed flag, which the sender writes under the status key.
         */
        val isSuccess = true
    }

    data class Error(
        override val id: String,
        override val groupId: String,
        override val clientId: String,
        val typeOfError: TypeOfError
    ) : EnrollmentMassiveEndTrack(
        baseId = id,
        groupId = groupId,
        clientId = clientId
    ),
        IdProvider {
        /**
         * Through IdProvider, the sender puts this error type's value under the type_of_error key.
         */
        override fun id(): String = typeOfError.value
        val isSuccess = false
    }
}
