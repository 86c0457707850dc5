/*
 * Gets an auth token for a device id and registers a session for a device. The token arrives in
 * the JSON field "key" and is stored in authToken.
 */
package com.quanerex.android.drasavel.authtoken;

import com.quanerex.android.commons.serialization.annotations.Model;

import app.tracking.experiments.SessionInfo;
import com.google.gson.annotations.SerializedName;

public interface AuthTokenRetriever {

    Response fetchAuthToken(String deviceId);

    void registerSession(SessionInfo session, String deviceId);

    @Model
    final class Response {
        @SerializedName("key") public String authToken;
    }
}
