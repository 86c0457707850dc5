/*
 * Holds shared helpers. The two TrackBuilder extensions add the challenge fields that the trackers
 * attach inside apply, with the authenticated variant adding authentication_id on top.
 * reportException passes a TrackableException to CrashTracker.
 */
package login.tracking

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.drasavel.TrackBuilder

fun TrackBuilder.addChallengeFields(resource: ChallengeResponseResource) {
    putValue("challenge", resource.type)
    putValue("tracking_id", resource.trackingId)
}

fun TrackBuilder.addAuthenticatedChallengeFields(resource: ChallengeResponseResource) {
    addChallengeFields(resource)
    putValue("authentication_id", resource.authenticationId)
}

fun reportException(exception: TrackableException) {
    CrashTracker.logException(exception)
}
