/*
 * Records a challenge submit, using the tracker that TrackerFactory picks for whether the resource
 * has an authentication id.
 */
package com.quanerex.android.login

import com.quanerex.android.login.api.data.ChallengeResponseResource
import login.tracking.TrackerFactory

internal class ChallengeSubmitTracker(
    val resource: ChallengeResponseResource,
    private val tracker: TrackerFactory
) : TrackingStrategy {

    override fun track() {
        tracker.trackerFor(resource.hasAuthenticationId())
            .trackChallengeSubmit(resource)
    }
}
