/*
 * Plain event for the ENROLLMENT path that carries only the shared id, group and client fields.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

data class EnrollmentTrack(
    override val id: String,
    override val groupId: String,
    override val clientId: String
) : BaseTrack(
    pathTrack = PathTrack.ENROLLMENT,
    baseId = id,
    groupId = groupId,
    clientId = clientId
)
