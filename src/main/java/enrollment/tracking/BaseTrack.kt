package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

/**
 * What every enrollment track sends: its path, the flow's id, the group id and the client id.
 */
abstract class BaseTrack(
    val pathTrack: PathTrack,
    val baseId: String,
    open val groupId: String,
    open val clientId: String,
) {
    abstract val id: String
}
