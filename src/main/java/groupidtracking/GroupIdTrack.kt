package groupidtracking

import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

/**
 * The group id that a device was given.
 */
data class GroupIdTrackData(val mpGroupId: String)

/**
 * Tracks a newly created group id once: send clears the pending track.
 */
class GroupIdTrack : BaseTrackBuilder<GroupIdTrackData, GroupIdTrack>() {

    override fun toTrackBuilder(baseTrack: GroupIdTrackData): GroupIdTrack = apply { track = baseTrack }

    fun send() {
        track?.let { createTrackBuilder(PathTrack.GROUP_ID, null, it.mpGroupId).send() }
        track = null
    }
}
