/*
 * Describes how a transparent enrollment ended, as a Success or Error event under the
 * ENROLLMENT_TRANSPARENT_END path, each carrying a user id. The sender writes that id as
 * enrollment_user_id for both. It also writes enrollmentId and isSuccess for Success, and the
 * error type and isSuccess for Error.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.IdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfError

sealed class EnrollmentTransparentEndTrack(
    baseId: String,
    groupId: String,
    clientId: String,
    private val userId: String
) : BaseTrack(
    pathTrack = PathTrack.ENROLLMENT_TRANSPARENT_END,
    baseId = baseId,
    groupId = groupId,
    clientId = clientId
) {
    data class Success(
        override val id: String,
        override val groupId: String,
        override val clientId: String,
        val userId: String,
        val enrollmentId: String
    ) : EnrollmentTransparentEndTrack(
        baseId = id,
        groupId = groupId,
        clientId = clientId,
        userId = userId
    ) {
        /**
         * Fixed flag, sent under the status key.
         */
        val isSuccess = true
    }

    data class Error(
        override val id: String,
        override val groupId: String,
        override val clientId: String,
        val userId: String,
        val typeOfError: TypeOfError
    ) : EnrollmentTransparentEndTrack(
        baseId = id,
        groupId = groupId,
        clientId = clientId,
        userId = userId
    ),
        IdProvider {
        /**
         * Supplies the error type's value, which the sender puts under type_of_error.
         */
        override fun id(): String = typeOfError.value
        val isSuccess = false
    }
}
