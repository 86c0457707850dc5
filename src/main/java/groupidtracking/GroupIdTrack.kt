package groupidtracking

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackType

/**
 * The event sent when the TOTP-in-app device group id is created.
 */
data class GroupIdTrackData(val mpGroupId: String)

class GroupIdTrack(private val tracker: Drasavel = Drasavel.getInstance()) {

    fun toTrackBuilder(data: GroupIdTrackData): TrackBuilder =
        tracker.newBuilder(TrackType.EVENT, "/security/totp_in_app/group_id")
            .putValue("mp_group_id", data.mpGroupId)
}
