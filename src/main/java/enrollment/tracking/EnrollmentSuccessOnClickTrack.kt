/*
 * Records which action was chosen after a successful enrollment, filed under the
 * ENROLLMENT_SUCCESS_ONCLICK path.
 */
package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.SuccessEnrollmentActionsTrack

data class EnrollmentSuccessOnClickTrack(
    override val id: String,
    override val groupId: String,
    override val clientId: String,
    val action: SuccessEnrollmentActionsTrack
) : BaseTrack(
    pathTrack = PathTrack.ENROLLMENT_SUCCESS_ONCLICK,
    baseId = id,
    groupId = groupId,
    clientId = clientId
),
    PathProvider {
    /**
     * Through PathProvider, the sender puts this action's value under the action key.
     */
    override fun path(): String = action.value
}
