/*
 * Declares one synchronous, auth-marked POST to the token endpoint. It sends a raw request body,
 * asks for JSON and parses the reply into AuthTokenRetriever.Response.
 */
package com.quanerex.android.drasavel.authtoken;

import app.restclient.annotations.SyncCall;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Headers;

import okhttp3.RequestBody;

public interface AuthTokenService {

    @SyncCall
    @auth.AuthEndpoint
    @POST("drasavel/authentication/get_token")
    @Headers({"Accept: application/json"})
    AuthTokenRetriever.Response requestAuthToken(@Body RequestBody requestBody);
}
