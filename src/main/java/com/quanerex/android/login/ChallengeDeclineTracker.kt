/*
 * Records a challenge decline, using the tracker that TrackerFactory picks for whether the
 * resource has an authentication id.
 */
package com.quanerex.android.login

import com.quanerex.android.login.api.data.ChallengeResponseResource
import login.tracking.TrackerFactory

internal class ChallengeDeclineTracker(
    val resource: ChallengeResponseResource,
    private val tracker: TrackerFactory
) : TrackingStrategy {

    override fun track() {
        tracker.trackerFor(resource.hasAuthenticationId())
            .trackChallengeDecline(resource)
    }
}
