package totp.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.OperationCodeTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.TypeOfCodeTrack

/**
 * Data object class that contains data to make a track.
 * @property id the flow id.
 * @property groupId the group id.
 * @property operation the type of operation.
 * @property typeOfCode the type of code.
 * @property timeOfCode the time of the code. Long.
 * @property clientId optional. String.
 * @property enrollmentId optional. String.
 */
data class CodeTrack(
    val id: String,
    val groupId: String,
    val operation: OperationCodeTrack,
    val typeOfCode: TypeOfCodeTrack,
    val timeOfCode: Long,
    val clientId: String?,
    val enrollmentId: String?
) {
    /**
     * Declared in the body, so it is fixed for every instance and left out of equals, hashCode,
     * copy and toString.
     */
    val path: PathTrack = PathTrack.BUILD_CODE
}
