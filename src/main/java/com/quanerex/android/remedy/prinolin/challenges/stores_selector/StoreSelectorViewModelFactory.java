/*
 * Builds a StoreSelectorViewModel for ViewModelProvider. It reads the token and the tracking
 * identifiers from the challenge's valmeVex object and wires them into a JsonRequestBuilder and a
 * ChallengeTracker tagged "single_input". modelClass is never checked, so the unchecked cast
 * returns this view model whatever class is requested.
 */
package com.quanerex.android.remedy.prinolin.challenges.stores_selector;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import java.util.HashMap;
import java.util.Map;

import remedy.util.JsonRequestBuilder;

import app.tracking5.ChallengeTracker;
import tracking.DefaultEventFilter;
import app.tracking5.EventTracker;

import app.validation4.ValidationEngine;

class StoreSelectorViewModelFactory
    implements ViewModelProvider.Factory {

    private final ChallengeResponse challengeResponse;

    StoreSelectorViewModelFactory(final ChallengeResponse challengeResponse) {
        this.challengeResponse = challengeResponse;
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // One map instance is handed to both the ValidationEngine and the view model, so entries
        // added by either are visible to the other.
        final Map<String, String> trackingProperties = new HashMap<>();
        // A missing token becomes an empty string, so JsonRequestBuilder gets a non-null value.
        // The session, track and initiative ids below stay null when their keys are absent.
        final String token = challengeResponse.challenge.valmeVex.get("token") == null ? "" :
            challengeResponse.challenge.valmeVex.get("token").getAsString();
        final String sessionId = challengeResponse.challenge.valmeVex.get("track_session_id") == null ? null :
            challengeResponse.challenge.valmeVex.get("track_session_id").getAsString();
        final String trackId = challengeResponse.challenge.valmeVex.get("track_id") == null ? null :
            challengeResponse.challenge.valmeVex.get("track_id").getAsString();
        final String trackInitative = challengeResponse.challenge.valmeVex.get("track_initiative") == null ? null :
            challengeResponse.challenge.valmeVex.get("track_initiative").getAsString();
        // Same absent-key check as the lines above, with the condition written the other way
        // round; the result is null when the key is missing.
        final String sessionIdFrom = challengeResponse.challenge.valmeVex.get("track_session_id_from") != null ?
            challengeResponse.challenge.valmeVex.get("track_session_id_from").getAsString() : null;
        //noinspection unchecked
        return (T) new StoreSelectorViewModel(challengeResponse,
            new ValidationEngine(trackingProperties),
            new JsonRequestBuilder(token),
            new ChallengeTracker(new EventTracker(), trackId, trackInitative, "single_input", sessionId, sessionIdFrom),
            new DefaultEventFilter(), trackingProperties);
    }
}
