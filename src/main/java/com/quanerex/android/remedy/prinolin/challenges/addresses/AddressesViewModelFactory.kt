/*
 * Builds an AddressesViewModel for ViewModelProvider, reading the token and tracking identifiers
 * from the challenge's valmeVex. A single componentInputs map goes to both the ValidationEngine
 * and the view model, so both hold the same instance.
 */
package com.quanerex.android.remedy.prinolin.challenges.addresses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import remedy.util.JsonRequestBuilder
import extensions.getStringOrDefault
import app.tracking5.ChallengeTracker
import app.tracking5.EventTracker
import app.validation4.ValidationEngine

internal class AddressesViewModelFactory(
    private val challengeResponse: ChallengeResponse
) : ViewModelProvider.Factory {

    /**
     * Read once when the factory is built, so every create call reads the same source.
     */
    private val valmeVex = challengeResponse.challenge.valmeVex

    /**
     * The cast is unchecked because modelClass is never consulted: an AddressesViewModel is
     * returned whatever class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new map per create call, so separately created view models never share inputs.
        val componentInputs = hashMapOf<String, Any>()

        val token = valmeVex.getStringOrDefault("token", "")
        val trackId = valmeVex.getStringOrDefault("track_id", "")
        val sessionId = valmeVex.getStringOrDefault("track_session_id", "")
        val initiative = valmeVex.getStringOrDefault("track_initiative", "")
        val sessionIdFrom = valmeVex.getStringOrDefault("track_session_id_from", "")

        val validationOrchestrator = ValidationEngine(componentInputs)
        val jsonRequestBuilder = JsonRequestBuilder(token)
        // Arguments follow the constructor's order: track id, initiative, the fixed "address"
        // value, session id, then the originating session id.
        val tracker = ChallengeTracker(
            EventTracker(),
            trackId,
            initiative,
            "address",
            sessionId,
            sessionIdFrom
        )
        val trackableFilter = AddressesTrackableFilter()

        return AddressesViewModel(
            challengeResponse,
            validationOrchestrator,
            jsonRequestBuilder,
            tracker,
            trackableFilter,
            componentInputs
        ) as T
    }
}
