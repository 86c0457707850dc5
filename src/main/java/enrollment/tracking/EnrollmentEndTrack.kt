/*
 * Both outcomes pass their id, group and client to BaseTrack under the one ENROLLMENT_END path,
 * and isSuccess tells them apart.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.IdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfError

/**
 * The end of an enrollment by QR code or token: its enrollment, or the type of its error.
 */
sealed class EnrollmentEndTrack(baseId: String, groupId: String, clientId: String) :
    BaseTrack(PathTrack.ENROLLMENT_END, baseId, groupId, clientId) {

    data class Success(
        override val id: String,
        override val groupId: String,
        override val clientId: String,
        val enrollmentId: String
    ) : EnrollmentEndTrack(id, groupId, clientId) {
        /**
         * Declared in the body rather than the constructor, so data class equality, copy and
         * toString ignore it.
         */
        val isSuccess = true
    }

    data class Error(
        override val id: String,
        override val groupId: String,
        override val clientId: String,
        val typeOfError: TypeOfError
    ) : EnrollmentEndTrack(id, groupId, clientId), IdProvider {
        /**
         * id() gives the error type's value, while the id property keeps the one passed in.
         */
        override fun id(): String = typeOfError.value
        val isSuccess = false
    }
}
