/*
 * Creates OUReviewViewModel for ViewModelProvider, reading the token and tracking ids from the
 * challenge's valmeVex metadata. An absent token becomes an empty string and absent tracking ids
 * become null. One HashMap is shared by the ValidationEngine and the view model, and the tracker
 * is tagged "review". Apart from that tag, the view model class and the local variable before the
 * return, the logic matches the options factory.
 */
package com.quanerex.android.remedy.prinolin.challenges.review;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import java.util.HashMap;

import app.tracking5.ChallengeTracker;
import tracking.DefaultEventFilter;
import app.tracking5.EventTracker;

import app.validation4.ValidationEngine;

import remedy.util.JsonRequestBuilder;

public class OUReviewViewModelFactory implements ViewModelProvider.Factory {

    private final ChallengeResponse response;

    OUReviewViewModelFactory(final ChallengeResponse response) {
        this.response = response;
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // This single map is passed to both the ValidationEngine and the view model, so they share
        // the same results.
        final HashMap resultsMap = new HashMap<>();
        // Token and tracking ids come from the challenge metadata
        String token = response.challenge.valmeVex.get("token") == null ?
                "" : response.challenge.valmeVex.get("token").getAsString();
        // track_session_id becomes the tracker's session id and track_session_id_from its origin;
        // each key is read twice, once for the null check and once for its value.
        String trackId = response.challenge.valmeVex.get("track_session_id") == null ?
                null : response.challenge.valmeVex.get("track_session_id").getAsString();
        String trackBizId = response.challenge.valmeVex.get("track_id") == null ?
                null : response.challenge.valmeVex.get("track_id").getAsString();
        String trackInitiative = response.challenge.valmeVex.get("track_initiative") == null ?
                null : response.challenge.valmeVex.get("track_initiative").getAsString();
        String trackFrom = response.challenge.valmeVex.get("track_session_id_from") == null ?
                null : response.challenge.valmeVex.get("track_session_id_from").getAsString();

        // The requested class is not checked; the cast is valid only for the OUReviewViewModel
        // that OUReviewFragment requests.
        T viewModel = (T) new OUReviewViewModel(response,
                new ValidationEngine(resultsMap),
                new JsonRequestBuilder(token),
                new ChallengeTracker(new EventTracker(), trackBizId, trackInitiative,
                        "review", trackId, trackFrom),
                new DefaultEventFilter(),
                resultsMap);

        return viewModel;
    }

}
