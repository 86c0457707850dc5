/*
 * Event for the ENROLLMENT_SUCCESS path. Beyond the shared ids, the sender adds only enrollmentId,
 * under enrollment_id.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

data class EnrollmentSuccessTrack(
    override val id: String,
    override val groupId: String,
    override val clientId: String,
    val enrollmentId: String
) : BaseTrack(
    pathTrack = PathTrack.ENROLLMENT_SUCCESS,
    baseId = id,
    groupId = groupId,
    clientId = clientId
)
