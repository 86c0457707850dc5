/*
 * Picks a decline or a submit tracking strategy for one challenge resource and runs it. The choice
 * is made again on every track call, from the answers the resource holds at that moment.
 */
package com.quanerex.android.login

import com.quanerex.android.login.api.data.ChallengeResponseResource
import login.tracking.TrackerFactory

class ChallengeTrackingHandler(private val resource: ChallengeResponseResource) {
    private val tracker = TrackerFactory()

    private fun createTrackingStrategy(): TrackingStrategy {
        val isPositiveFlow = performAnswerCheck()
        return if (isPositiveFlow) {
            // Tracker for challenges without answer
            ChallengeDeclineTracker(resource, tracker)
        } else {
            // Tracker for challenges with responses
            ChallengeSubmitTracker(resource, tracker)
        }
    }

    private fun performAnswerCheck(): Boolean {
        // True only when the single response is absent or empty and every listed response is
        // empty; a null list counts as empty.
        return (resource.response == null || resource.response.isAnswerEmpty()) &&
            resource.responses?.all { it.isAnswerEmpty() } ?: true
    }

    fun track() {
        val trackingStrategy = createTrackingStrategy()
        trackingStrategy.track()
    }
}
