package com.quanerex.android.drasavel.authtoken;

import rest.RestCall;

import http.Body;
import http.Post;
import http.Headers;

import okhttp3.RequestBody;

public interface AuthTokenService {

    /**
     * Posts the request body and asks for a JSON token response through the Accept header.
     */
    @RestCall
    @auth.AuthEndpoint
    @Post("drasavel/authentication/get_token")
    @Headers({"Accept: application/json"})
    AuthTokenRetriever.Response requestAuthToken(@Body RequestBody requestBody);
}
