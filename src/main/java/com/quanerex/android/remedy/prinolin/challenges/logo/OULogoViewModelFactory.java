/*
 * Builds OULogoViewModel for ViewModelProvider from a ChallengeResponse. It reads the token and
 * tracking fields from the challenge's valmeVex entries, then wires up the validation engine, the
 * JSON payload builder and a tracker labelled "logo".
 */
package com.quanerex.android.remedy.prinolin.challenges.logo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import tracking.DefaultEventFilter;
import app.tracking5.ChallengeTracker;
import app.tracking5.EventTracker;
import app.validation4.ValidationEngine;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import remedy.util.JsonRequestBuilder;

import java.util.HashMap;

class OULogoViewModelFactory implements ViewModelProvider.Factory {

    private final ChallengeResponse response;

    OULogoViewModelFactory(final ChallengeResponse response) {
        this.response = response;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // The same map instance goes to both ValidationEngine and the view model, so both work on
        // one shared validations map.
        HashMap validations = new HashMap<>();
        // A key whose lookup returns null gives "" for the token but null for the tracking fields.
        // Present values are read with getAsString.
        String token = response.challenge.valmeVex.get("token") == null ? "" : response.challenge.valmeVex.get("token").getAsString();
        String trackSessionId = response.challenge.valmeVex.get("track_session_id") == null ? null : response.challenge.valmeVex.get("track_session_id").getAsString();
        String trackId = response.challenge.valmeVex.get("track_id") == null ? null : response.challenge.valmeVex.get("track_id").getAsString();
        String trackInitiative = response.challenge.valmeVex.get("track_initiative") == null ? null : response.challenge.valmeVex.get("track_initiative").getAsString();
        String trackSessionIdFrom = response.challenge.valmeVex.get("track_session_id_from") == null ? null : response.challenge.valmeVex.get("track_session_id_from").getAsString();
        // modelClass is not consulted, and the unchecked cast relies on the requester asking for
        // OULogoViewModel, as createChallengeViewModel does.
        return (T) new OULogoViewModel(response,
                new ValidationEngine(validations),
                new JsonRequestBuilder(token),
                new ChallengeTracker(new EventTracker(),
                                trackId,
                                trackInitiative,
                                "logo",
                                trackSessionId,
                                trackSessionIdFrom),
                new DefaultEventFilter(),
                validations
        );
    }
}
