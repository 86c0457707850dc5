/*
 * Creates ChallengeStoreViewModel together with collaborators built from the challenge response.
 * The valmeVex object supplies the request token and the tracking identifiers, each read as an
 * empty string when its key is missing. The token feeds the JsonRequestBuilder, and the
 * identifiers feed the ChallengeTracker under the fixed name store. One HashMap is handed both to
 * the ValidationEngine and to the view model.
 */
package com.quanerex.android.remedy.prinolin.challenges.store;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import app.network.HttpClientProvider;

import jsonutils.JsonUtils;

import onboarding.places.PlacesApi;
import onboarding.places.PlacesRepository;

import remedy.util.JsonRequestBuilder;

import app.singleton.RestClientFactory;

import app.tracking5.ChallengeTracker;
import tracking.DefaultEventFilter;
import app.tracking5.EventFilter;
import app.tracking5.EventTracker;

import app.validation4.ValidationEngine;
import app.validation4.ValidationRunner;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Each create call builds a fresh set of collaborators; only the response and its valmeVex object
 * are kept between calls.
 */
class ChallengeStoreViewModelFactory implements ViewModelProvider.Factory {

    private final ChallengeResponse challengeResponse;
    private final JsonObject valmeVex;

    ChallengeStoreViewModelFactory(ChallengeResponse challengeResponse) {
        this.challengeResponse = challengeResponse;
        // Read once at construction, so a response whose challenge is null fails here rather than
        // in create.
        this.valmeVex = challengeResponse.challenge.valmeVex;
    }

    /**
     * Connect, read and write timeouts are each 30 seconds. The base URL comes from the
     * valdatec.places.url system property when it is set, and from the fallback otherwise.
     */
    private PlacesApi createApi() {
        return RestClientFactory.newBuilder(System.getProperty("valdatec.places.url", "https://api.example/"))
            .client(HttpClientProvider.getClient())
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .create(PlacesApi.class);
    }

    /**
     * The requested class is not checked: a ChallengeStoreViewModel is returned for any
     * modelClass, which is why the cast is unchecked.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // shared by the validation engine and the view model
        HashMap map = new HashMap<>();
        ValidationRunner runner = new ValidationEngine(map);

        String token = JsonUtils.getString(valmeVex, "token", "");
        String trackSessionId = JsonUtils.getString(valmeVex, "track_session_id", "");
        String trackId = JsonUtils.getString(valmeVex, "track_id", "");
        String trackInitiative = JsonUtils.getString(valmeVex, "track_initiative", "");
        String trackSessionIdFrom = JsonUtils.getString(valmeVex, "track_session_id_from", "");

        ChallengeTracker tracker = new ChallengeTracker(
            new EventTracker(),
            trackId,
            trackInitiative,
            "store",
            trackSessionId,
            trackSessionIdFrom);

        EventFilter filter = new DefaultEventFilter();
        JsonRequestBuilder jsonRequestBuilder = new JsonRequestBuilder(token);

        return (T) new ChallengeStoreViewModel(
            challengeResponse,
            runner,
            jsonRequestBuilder,
            tracker,
            filter,
            map,
            new PlacesRepository(createApi()));
    }
}
