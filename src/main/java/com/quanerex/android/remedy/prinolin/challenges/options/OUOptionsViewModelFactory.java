/*
 * Creates OUOptionsViewModel for ViewModelProvider, taking the token and tracking ids from the
 * challenge's valmeVex metadata. An absent token becomes an empty string and absent tracking ids
 * become null. One HashMap is shared by the ValidationEngine and the view model, and the tracker
 * is tagged "options". The requested class is not consulted: create always builds an
 * OUOptionsViewModel and casts it to T.
 */
package com.quanerex.android.remedy.prinolin.challenges.options;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import java.util.HashMap;

import app.tracking5.ChallengeTracker;
import tracking.DefaultEventFilter;
import app.tracking5.EventTracker;

import app.validation4.ValidationEngine;

import remedy.util.JsonRequestBuilder;

class OUOptionsViewModelFactory implements ViewModelProvider.Factory {
    private final ChallengeResponse response;

    OUOptionsViewModelFactory(final ChallengeResponse response) {
        this.response = response;
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // The same map instance goes to both the ValidationEngine and the view model, so both work
        // on shared results.
        final HashMap resultsMap = new HashMap<>();
        // Token and tracking ids come from the challenge metadata
        String token = response.challenge.valmeVex.get("token") == null ?
                "" : response.challenge.valmeVex.get("token").getAsString();
        // track_session_id becomes the tracker's session id and track_session_id_from its origin;
        // each key is looked up twice, once for the null check and once to read it.
        String trackId = response.challenge.valmeVex.get("track_session_id") == null ?
                null : response.challenge.valmeVex.get("track_session_id").getAsString();
        // track_id is passed to the tracker as trackBizId, separately from the session id above.
        String trackBizId = response.challenge.valmeVex.get("track_id") == null ?
                null : response.challenge.valmeVex.get("track_id").getAsString();
        String trackInitiative = response.challenge.valmeVex.get("track_initiative") == null ?
                null : response.challenge.valmeVex.get("track_initiative").getAsString();
        String trackFrom = response.challenge.valmeVex.get("track_session_id_from") == null ?
                null : response.challenge.valmeVex.get("track_session_id_from").getAsString();

        // The unchecked cast holds only when modelClass is OUOptionsViewModel, which is the class
        // the options fragment requests.
        return (T) new OUOptionsViewModel(response,
                new ValidationEngine(resultsMap),
                new JsonRequestBuilder(token),
                new ChallengeTracker(new EventTracker(), trackBizId, trackInitiative,
                        "options", trackId, trackFrom),
                new DefaultEventFilter(),
                resultsMap);

    }
}
