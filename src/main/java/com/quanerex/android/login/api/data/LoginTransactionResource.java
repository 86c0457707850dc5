/*
 * Models the login transaction as Gson reads and writes it: navigation parameters, collected
 * credential responses, request context and a tracking id. The transaction token uses the JSON key
 * "tx", and the nested next step and user sit under "_embedded". ChallengeResponseResource reaches
 * it through Embedded.login to read its authentication and tracking ids.
 */
package com.quanerex.android.login.api.data;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Model
public class LoginTransactionResource extends Resource {

    public Navigation navigation;
    public Credentials credentials;
    public RequestContextResource context;
    public String trackingId;

    @SerializedName("tx")
    public String token;

    @SerializedName("_embedded")
    public Embedded embedded;

    @Model
    public static class Embedded {
        public ChallengeResponseResource next;
        public UserResource user;
    }

    @Model
    public static class Credentials {
        /**
         * Starts as an empty list, so callers can add without a null check. It stays empty when
         * the JSON omits it, because Gson builds the object through its default constructor.
         */
        public List<ChallengeResponseResource.Response> responses = new ArrayList<>();
    }

    @Model
    public static class Navigation {
        @SerializedName("authentication_id")
        public String authenticationId;

        @SerializedName("fast_track")
        public boolean fastTrack;
        public JsonObject parameters;

        @SerializedName("app_hash")
        public String appHash;

        public String otp;

        public String platformId;
        public String siteId;
        public String loginType;
        public String applicationId;
        public String userHint;
        public List<String> declined;
    }

}
