/*
 * Implements the authentication transport with Retrofit and OkHttp: each call sends the byte body
 * as application/json, executes synchronously and returns the status code with the raw body. Any
 * exception, including a malformed URI, is wrapped in NetworkingException, so callers see one
 * failure type.
 */
package com.quanerex.android.authentication.networking;

import com.quanerex.android.authentication.AuthenticationNetworkClient;
import com.quanerex.android.authentication.NetworkingException;
import com.quanerex.android.authentication.NetworkingResponse;

import app.singleton.RestClientFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public final class RetrofitAuthenticationClient implements AuthenticationNetworkClient {

    @Override
    public NetworkingResponse postRequest(String uri, byte[] body) throws NetworkingException {
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            AuthenticationService authService = createService(uri);
            // execute() blocks the calling thread until the response arrives.
            Response<ResponseBody> response = authService.postTokens(uri, requestBody).execute();
            return new NetworkingResponse(response.code(), readResponseBody(response));

        } catch (Exception e) {
            throw new NetworkingException(e);
        }
    }

    @Override
    public NetworkingResponse putRequest(String uri, byte[] body) throws NetworkingException {
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            AuthenticationService authService = createService(uri);
            Response<ResponseBody> response = authService.putDeviceProfile(uri, requestBody).execute();
            return new NetworkingResponse(response.code(), readResponseBody(response));

        } catch (Exception e) {
            throw new NetworkingException(e);
        }
    }

    private AuthenticationService createService(String uri) {

        HttpUrl httpUrl = HttpUrl.get(uri);
        String url = httpUrl.scheme() + "://" + httpUrl.host();
        return RestClientFactory.getRetrofit(url).create(AuthenticationService.class);
    }

    private byte[] readResponseBody(Response<ResponseBody> response) throws IOException {

        // Non-2xx responses keep their error body so callers can parse server error details; a
        // null body on either branch throws NullPointerException, which is wrapped like any other
        // exception.
        if (response.isSuccessful()) {
            return response.body().bytes();
        } else {
            return response.errorBody().bytes();
        }
    }
}
