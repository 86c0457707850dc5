/*
 * Declares the screen-lock challenge's two HTTP calls as a Retrofit interface, with create
 * building its implementation. challengeInfo reads one challenge by its transaction id with a GET,
 * and challenge posts a ScreenlockChallengeRequest. Each method returns a Retrofit Call, which
 * sends nothing until the caller executes or enqueues it.
 */
package com.quanerex.android.security.security_preferences.api;

import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeInfoResponse;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeRequest;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeResponse;

import app.network.HttpClientProvider;
import app.singleton.RestClientFactory;
import authtag.Authenticated;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The screen-lock challenge's API on the app's REST client. The setting valdatec.screenlock.url
 * points it at a server on this machine.
 */
public interface ScreenlockChallengeService {

    /**
     * Path fills {transaction_id} from the argument. For example, challengeInfo("abc") requests
     * security_preferences/screenlock/challenge/abc relative to the base URL.
     */
    @Authenticated(promptLogin = false)
    @GET("security_preferences/screenlock/challenge/{transaction_id}")
    Call<ScreenlockChallengeInfoResponse> challengeInfo(@Path("transaction_id") String transactionId);

    /**
     * Retrofit's Body hands the request object to the client's converter, which serializes it as
     * the POST body.
     */
    @Authenticated(promptLogin = false)
    @POST("security_preferences/screenlock/challenge")
    Call<ScreenlockChallengeResponse> challenge(@Body ScreenlockChallengeRequest request);

    static ScreenlockChallengeService create() {
        // System.getProperty falls back to the built-in base URL when the property is unset, and
        // Retrofit resolves both relative paths above against that base.
        return RestClientFactory.newBuilder(System.getProperty("valdatec.screenlock.url", "https://api.shop.example/"))
            .client(HttpClientProvider.getClient())
            .create(ScreenlockChallengeService.class);
    }
}
