/*
 * Turns a stored BaseTrack into one outgoing event. toTrackBuilder stores the track and returns
 * this sender. send then builds the event from the track's path and ids, adds keys chosen by the
 * track's type, sends it and clears the stored track. Calls must therefore go toTrackBuilder
 * first, then send; a send with no stored track does nothing.
 */
package enrollment.tracking

import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.IdProvider
import com.quanerex.android.security_two_fa.totpinapp.tracking.PathProvider

class EnrollmentTrackSender : BaseTrackBuilder<BaseTrack, EnrollmentTrackSender>() {

    @Suppress("SpellCheckingInspection")
    fun send() {
        track?.let {
            val trackBuilder = createTrackBuilder(it.pathTrack, it.baseId, it.groupId)
                .putValue("client_id", it.clientId)

            // These interface checks run before, and separately from, the type checks below. An
            // Error track therefore gets both type_of_error and its status.
            when (it) {
                is PathProvider -> trackBuilder.putValue("action", it.path())
            }
            when (it) {
                is IdProvider -> trackBuilder.putValue("type_of_error", it.id())
            }

            // Each listed type adds its own keys. Types that are not listed, such as
            // EnrollmentTrack, send only client_id on top of the base fields.
            when (it) {
                is EnrollmentTransparentTrack -> trackBuilder.putValue("enrollment_user_id", it.userId)

                is EnrollmentTransparentEndTrack.Success -> {
                    trackBuilder.putValue("enrollment_user_id", it.userId)
                    trackBuilder.putValue("enrollment_id", it.enrollmentId)
                    trackBuilder.putValue("status", it.isSuccess)
                }

                is EnrollmentMassiveEndTrack.Success -> {
                    trackBuilder.putValue("enrollment_id", it.enrollmentId)
                    trackBuilder.putValue("status", it.isSuccess)
                }

                is EnrollmentEndTrack.Success -> {
                    trackBuilder.putValue("enrollment_id", it.enrollmentId)
                    trackBuilder.putValue("status", it.isSuccess)
                }

                is EnrollmentTransparentEndTrack.Error -> {
                    trackBuilder.putValue("enrollment_user_id", it.userId)
                    trackBuilder.putValue("status", it.isSuccess)
                }

                is EnrollmentMassiveEndTrack.Error -> trackBuilder.putValue("status", it.isSuccess)

                is EnrollmentEndTrack.Error -> trackBuilder.putValue("status", it.isSuccess)

                is ReauthTrack -> addReauthId(trackBuilder, it)

                is EnrollmentSuccessTrack -> trackBuilder.putValue("enrollment_id", it.enrollmentId)
            }
            trackBuilder?.send()
        }
        // Clearing here means each stored track is sent at most once, even if send is called
        // again.
        track = null
    }

    /**
     * Adds reauth_id only when the track is present and its reauthId is non-null; otherwise the
     * builder is returned unchanged.
     */
    private fun addReauthId(
        trackBuilder: TrackBuilder,
        reauthTrack: ReauthTrack?
    ): TrackBuilder {
        val reauthId = reauthTrack?.reauthId
        if (reauthId != null) {
            trackBuilder.putValue("reauth_id", reauthId)
        }
        return trackBuilder
    }

    /**
     * Only stores the track. Nothing is sent until send is called.
     */
    override fun toTrackBuilder(baseTrack: BaseTrack): EnrollmentTrackSender {
        track = baseTrack
        return this
    }

    private companion object
}
