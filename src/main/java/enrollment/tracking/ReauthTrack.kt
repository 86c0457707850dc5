package enrollment.tracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

/**
 * A reauthentication asked for during an enrollment; its id when it has one.
 */
data class ReauthTrack(
    override val id: String,
    override val groupId: String,
    override val clientId: String,
    val reauthId: String?
) : BaseTrack(PathTrack.REAUTH, id, groupId, clientId)
