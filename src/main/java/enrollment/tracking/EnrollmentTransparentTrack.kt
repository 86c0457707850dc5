/*
 * Event for the ENROLLMENT_TRANSPARENT path. The sender adds its userId under enrollment_user_id
 * on top of the shared id fields.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

data class EnrollmentTransparentTrack(
    override val id: String,
    override val groupId: String,
    override val clientId: String,
    val userId: String
) : BaseTrack(
    pathTrack = PathTrack.ENROLLMENT_TRANSPARENT,
    baseId = id,
    groupId = groupId,
    clientId = clientId
)
