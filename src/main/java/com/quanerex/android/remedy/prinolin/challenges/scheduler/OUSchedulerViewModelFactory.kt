/*
 * Builds the scheduler view model from a single challenge response. The challenge's valmeVex
 * supplies the token for JsonRequestBuilder and the tracking ids for ChallengeTracker, and each of
 * these defaults to an empty string when it is absent. One componentInputs map is passed to both
 * ValidationEngine and the view model, so both hold the same instance.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import extensions.getStringOrDefault
import app.tracking5.ChallengeTracker
import app.tracking5.EventTracker
import tracking.DefaultEventFilter
import app.validation4.ValidationEngine
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import remedy.util.JsonRequestBuilder

internal class OUSchedulerViewModelFactory(private val challengeResponse: ChallengeResponse) : ViewModelProvider.Factory {
    private val valmeVex = challengeResponse.challenge.valmeVex

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val componentInputs = HashMap<String, Any>()

        val token = valmeVex.getStringOrDefault("token", "")
        val trackId = valmeVex.getStringOrDefault("track_id", "")
        val sessionId = valmeVex.getStringOrDefault("track_session_id", "")
        val trackInitiative = valmeVex.getStringOrDefault("track_initiative", "")
        val sessionIdFrom = valmeVex.getStringOrDefault("track_session_id_from", "")

        return OUSchedulerViewModel(
            challengeResponse = challengeResponse,
            validationOrchestrator = ValidationEngine(componentInputs),
            jsonRequestBuilder = JsonRequestBuilder(token),
            tracker = ChallengeTracker(
                EventTracker(),
                trackId,
                trackInitiative,
                "business_schedule",
                sessionId,
                sessionIdFrom
            ),
            trackableFilter = DefaultEventFilter(),
            componentInputs = componentInputs
        ) as T
    }
}
