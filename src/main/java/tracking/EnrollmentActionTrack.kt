package tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.EnrollmentActionsTrack
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack
import enrollment.tracking.BaseTrack

/**
 * A click on the QR enrollment screen; the sender puts its action under the action key.
 */
data class EnrollmentActionTrack(
    override val id: String,
    override val groupId: String,
    override val clientId: String,
    val action: EnrollmentActionsTrack
) : BaseTrack(PathTrack.ENROLLMENT_ONCLICK, id, groupId, clientId), PathProvider {
    override fun path(): String = action.value
}
