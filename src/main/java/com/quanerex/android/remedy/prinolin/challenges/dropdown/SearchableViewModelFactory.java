/*
 * Builds the SearchableDropdownViewModel for one challenge response. It reads the token and the
 * tracking fields from the challenge's valmeVex data, with defaults for any that are absent, and
 * creates the validation engine, the request builder and the tracker that the view model needs.
 */
package com.quanerex.android.remedy.prinolin.challenges.dropdown;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import java.util.HashMap;

import app.tracking5.ChallengeTracker;
import tracking.DefaultEventFilter;
import app.tracking5.EventTracker;
import app.validation4.ValidationEngine;
import remedy.util.JsonRequestBuilder;

class SearchableViewModelFactory implements ViewModelProvider.Factory {

    private final ChallengeResponse challengeResponse;

    SearchableViewModelFactory(final ChallengeResponse challengeResponse) {
        this.challengeResponse = challengeResponse;
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // The same empty map is given both to the ValidationEngine and to the view model, so both
        // work on one shared instance.
        final HashMap<String, String> queries = new HashMap<>();

            // A missing token becomes an empty string, while the missing tracking fields below
            // become null.
            final String token = challengeResponse.challenge.valmeVex.get("token") == null ? ""
            : challengeResponse.challenge.valmeVex.get("token").getAsString();

            final String trk_session_id = challengeResponse.challenge.valmeVex.get("track_session_id") == null ? null
            : challengeResponse.challenge.valmeVex.get("track_session_id").getAsString();

            final String trk_id = challengeResponse.challenge.valmeVex.get("track_id") == null ? null
            : challengeResponse.challenge.valmeVex.get("track_id").getAsString();

            final String trk_initiative = challengeResponse.challenge.valmeVex.get("track_initiative") == null ? null
            : challengeResponse.challenge.valmeVex.get("track_initiative").getAsString();

            final String trk_session_id_from = challengeResponse.challenge.valmeVex.get("track_session_id_from") == null ? null
            : challengeResponse.challenge.valmeVex.get("track_session_id_from").getAsString();

            // modelClass is not checked, so this factory always builds a
            // SearchableDropdownViewModel and the unchecked cast to T is only right for that
            // class.
            return (T) new SearchableDropdownViewModel(challengeResponse,
            new ValidationEngine(queries),
            new JsonRequestBuilder(token),
            new ChallengeTracker(new EventTracker(), trk_id, trk_initiative, "signle_dropdown", trk_session_id, trk_session_id_from),
            new DefaultEventFilter(),
            queries
                    );
                    }
                    }
