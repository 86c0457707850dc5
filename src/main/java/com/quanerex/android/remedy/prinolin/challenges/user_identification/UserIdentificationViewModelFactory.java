/*
 * Builds a UserIdentificationViewModel for ViewModelProvider from the challenge response. It reads
 * the token and tracking identifiers from valmeVex and tags the tracker "user_identification".
 * modelClass is never checked, so the unchecked cast hands back this view model for any requested
 * class.
 */
package com.quanerex.android.remedy.prinolin.challenges.user_identification;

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

class UserIdentificationViewModelFactory
    implements ViewModelProvider.Factory {

    private final ChallengeResponse challengeResponse;

    UserIdentificationViewModelFactory(final ChallengeResponse challengeResponse) {
        this.challengeResponse = challengeResponse;
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // One map instance is shared by the ValidationEngine and the view model, so entries
        // written by either are visible to both.
        final Map<String, String> trackingProperties = new HashMap<>();
        // The token falls back to an empty string, so JsonRequestBuilder always receives a
        // non-null value. The session, track and initiative ids fall back to null instead.
        final String token = challengeResponse.challenge.valmeVex.get("token") == null ? "" :
            challengeResponse.challenge.valmeVex.get("token").getAsString();
        final String sessionId = challengeResponse.challenge.valmeVex.get("track_session_id") == null ? null :
            challengeResponse.challenge.valmeVex.get("track_session_id").getAsString();
        final String trackId = challengeResponse.challenge.valmeVex.get("track_id") == null ? null :
            challengeResponse.challenge.valmeVex.get("track_id").getAsString();
        final String trackInitative = challengeResponse.challenge.valmeVex.get("track_initiative") == null ? null :
            challengeResponse.challenge.valmeVex.get("track_initiative").getAsString();
        // Same absent-key check with the test inverted; a missing key yields null for the tracker.
        final String sessionIdFrom = challengeResponse.challenge.valmeVex.get("track_session_id_from") != null ?
            challengeResponse.challenge.valmeVex.get("track_session_id_from").getAsString() : null;
        //noinspection unchecked
        return (T) new UserIdentificationViewModel(challengeResponse,
            new ValidationEngine(trackingProperties),
            new JsonRequestBuilder(token),
            new ChallengeTracker(new EventTracker(), trackId, trackInitative, "user_identification", sessionId, sessionIdFrom),
            new DefaultEventFilter(), trackingProperties);
    }
}
