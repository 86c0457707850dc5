/*
 * Builds a SingleInputViewModel from a challenge response. It pulls the token and the tracking ids
 * out of the response's valmeVex JSON object, then wires a validation engine, request builder,
 * tracker and event filter around them.
 */
package com.quanerex.android.remedy.prinolin.challenges.single_input;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import app.tracking5.ChallengeTracker;
import tracking.DefaultEventFilter;
import app.tracking5.EventTracker;

import app.validation4.ValidationEngine;

import remedy.util.JsonRequestBuilder;

import java.util.HashMap;
import java.util.Map;

class SingleInputViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Kept so that each create call reads its values afresh from the same response.
     */
    private final ChallengeResponse response;

    SingleInputViewModelFactory(final ChallengeResponse response) {
        this.response = response;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // The same map goes to ValidationEngine and to the view model, so both see the same input
        // values.
        final Map<String, String> inputs = new HashMap<>();

        // A missing token becomes an empty string, while each missing tracking id below stays
        // null; a value that is present is read with getAsString.
        final String token = response.challenge.valmeVex.get("token") == null ?
                "" : response.challenge.valmeVex.get("token").getAsString();
        final String trackSessionId = response.challenge.valmeVex.get("track_session_id") == null ?
                null : response.challenge.valmeVex.get("track_session_id").getAsString();
        final String trackId = response.challenge.valmeVex.get("track_id") == null ?
                null : response.challenge.valmeVex.get("track_id").getAsString();
        final String trackInitiative = response.challenge.valmeVex.get("track_initiative") == null ?
                null : response.challenge.valmeVex.get("track_initiative").getAsString();
        final String mainTrackSessionId = response.challenge.valmeVex.get("track_session_id_from") == null ?
                null : response.challenge.valmeVex.get("track_session_id_from").getAsString();

        // modelClass is not checked; the cast holds because OUSingleInputFragment asks only for
        // SingleInputViewModel.class.
        return (T) new SingleInputViewModel(
                response,
                new ValidationEngine(inputs),
                new JsonRequestBuilder(token),
                new ChallengeTracker(
                        new EventTracker(),
                        trackId,
                        trackInitiative,
                        "single_input",
                        trackSessionId,
                        mainTrackSessionId
                ),
                new DefaultEventFilter(),
                inputs
        );
    }
}
