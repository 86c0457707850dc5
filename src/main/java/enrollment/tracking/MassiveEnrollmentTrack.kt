/*
 * Event for the ENROLLMENT_MASSIVE path. Its ids go to BaseTrack positionally, and the sender adds
 * no extra keys.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

data class MassiveEnrollmentTrack(
    override val id: String,
    override val groupId: String,
    override val clientId: String
) :
    BaseTrack(PathTrack.ENROLLMENT_MASSIVE, id, groupId, clientId)
