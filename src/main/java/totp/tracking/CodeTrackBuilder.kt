package totp.tracking

import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import com.quanerex.android.security_two_fa.totpinapp.tracking.OperationCodeTrack

/**
 * Class responsible of building and sending the tracks.
 */
class CodeTrackBuilder : BaseTrackBuilder<CodeTrack, CodeTrackBuilder>() {

    /**
     * Sends the code track.
     */
    fun send() {
        // Without a pending track nothing is sent, and track is still cleared.
        track?.let { trackData ->
            val trackBuilder =
                createTrackBuilder(
                    pathTrack = trackData.path,
                    id = trackData.id,
                    groupId = trackData.groupId
                )
                    .putValue(CodeTrackBuilderDefaults.OPERATION_KEY, trackData.operation.value)
                    .putValue(CodeTrackBuilderDefaults.TYPE_OF_CODE_KEY, trackData.typeOfCode.value)
                    .putValue(CodeTrackBuilderDefaults.TIME_OF_CODE_KEY, trackData.timeOfCode)

            // A null client id leaves the builder unchanged so the chain continues.
            trackBuilder.addClientId(trackData.clientId)

            // The enrollment id is attached only for enrollment operations, even if set on other
            // ones.
            if (OperationCodeTrack.ENROLLMENT == trackData.operation) {
                trackBuilder?.addEnrollmentId(trackData.enrollmentId)
            }

            trackBuilder?.send()
        }
        // Cleared after every call, so each track set through toTrackBuilder is sent at most once.
        track = null
    }

    /**
     * adds the client id to the track builder.
     * @param clientId the clientId.
     */
    private fun TrackBuilder.addClientId(clientId: String?) =
        clientId?.let { id ->
            putValue(CodeTrackBuilderDefaults.CLIENT_ID_KEY, id)
        } ?: run {
            // Returns the receiver unchanged, so the result always stays a usable builder.
            this
        }

    /**
     * adds the enrollment id to the track builder.
     * @param enrollmentId the enrollment id.
     */
    private fun TrackBuilder.addEnrollmentId(enrollmentId: String?) =
        enrollmentId?.let { enrId ->
            putValue(CodeTrackBuilderDefaults.ENROLLMENT_ID_KEY, enrId)
        } ?: run {
            // Returns the receiver unchanged, so the result always stays a usable builder.
            this
        }

    /**
     * sets a track data as the current track data available to send.
     * @return the current instance.
     */
    override fun toTrackBuilder(track: CodeTrack): CodeTrackBuilder =
        this.apply {
            // Replaces any track not yet sent; only the latest one goes out on send.
            this.track = track
        }

    /**
     * the defaults class for builder.
     */
    private companion object CodeTrackBuilderDefaults {
        /**
         * These strings are the field names written into the event.
         */
        const val OPERATION_KEY = "operation"
        const val TYPE_OF_CODE_KEY = "type_of_code"
        const val TIME_OF_CODE_KEY = "time_of_code"
        const val CLIENT_ID_KEY = "client_id"
        const val ENROLLMENT_ID_KEY = "enrollment_id"
    }
}
