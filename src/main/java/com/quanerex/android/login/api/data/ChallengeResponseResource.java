/*
 * Models one step of a login challenge exchange as read by Gson: the challenges asked for, the
 * errors reported, the single and listed responses, and embedded login data. The lookup helpers
 * each scan the challenges set and return the first match, or null when the set is null or nothing
 * matches. The authentication and tracking ids come from embedded.login, with each link in that
 * chain checked for null first.
 */
package com.quanerex.android.login.api.data;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Model
public class ChallengeResponseResource extends Resource {

    public String type;
    public Set<Error> errors;
    /**
     * Because challenges is a Set, which challenge counts as first in the scans below depends on
     * the set's iteration order.
     */
    public Set<Challenge> challenges;
    public Response response;

    @SerializedName("_embedded")
    public Embedded embedded;

    public List<Response> responses;

    /**
     * Drops every stored response with the same code, then appends the new one, creating the list
     * if it is null. Afterwards the list holds exactly one response for that code, at its end; for
     * example [A, B] plus a new B gives [A, B']. Stored responses need a non-null code, since
     * equals is called on it.
     */
    public void addResponse(final Response response) {
        if (responses == null) {
            responses = new ArrayList<>();
        }
        // Removing through the iterator avoids the ConcurrentModificationException a for-each
        // removal would throw.
        final Iterator<Response> iterator = responses.iterator();
        while (iterator.hasNext()) {
            final Response r = iterator.next();
            if (r.code.equals(response.code)) {
                iterator.remove();
            }
        }
        responses.add(response);
    }

    public String getAuthenticationId() {
        String authenticationId = null;
        if (embedded != null && embedded.login != null && embedded.login.navigation != null) {
            authenticationId = embedded.login.navigation.authenticationId;
        }
        return authenticationId;
    }

    /**
     * The code argument must be non-null since equals is called on it; challenges whose code is
     * null never match.
     */
    public Challenge findChallenge(final String code) {
        Challenge result = null;
        if (challenges != null) {
            for (final Challenge c : challenges) {
                if (code.equals(c.code)) {
                    result = c;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Takes the value from the first challenge that has one, which need not be the challenge the
     * other getters read from. The three getters that follow work the same way.
     */
    public String getCancelParamName() {
        String result = null;
        if (challenges != null) {
            for (final Challenge c : challenges) {
                if (c.cancelParamName != null) {
                    result = c.cancelParamName;
                    break;
                }
            }
        }
        return result;
    }

    public String getChallengeCode() {
        String result = null;
        if (challenges != null) {
            for (final Challenge c : challenges) {
                if (c.code != null) {
                    result = c.code;
                    break;
                }
            }
        }
        return result;
    }

    public String getDeepLink() {
        String result = null;
        if (challenges != null) {
            for (final Challenge c : challenges) {
                if (c.deepLink != null) {
                    result = c.deepLink;
                    break;
                }
            }
        }
        return result;
    }

    public String getRedirectionParamName() {
        String result = null;
        if (challenges != null) {
            for (final Challenge c : challenges) {
                if (c.redirectionParamName != null) {
                    result = c.redirectionParamName;
                    break;
                }
            }
        }
        return result;
    }

    public String getTrackingId() {
        String trackingId = null;
        if (hasTrackingId()) {
            trackingId = embedded.login.trackingId;
        }
        return trackingId;
    }

    /**
     * Null challenges and those without data are skipped. The value comes from the first data
     * object that has the key, and it can be a JsonNull if the JSON mapped the key to null.
     */
    public JsonElement getDataElement(final String key) {
        JsonElement element = null;
        if (challenges != null) {
            for (final Challenge c : challenges) {
                if (c != null) {
                    if (c.data != null && c.data.has(key)) {
                        element = c.data.get(key);
                        break;
                    }
                }
            }
        }
        return element;
    }

    /**
     * Each stored error needs a non-null code; a null or empty errors set gives false.
     */
    public boolean hasError(final String errorCode) {
        boolean result = false;
        if (errors != null && !errors.isEmpty()) {
            for (final Error error : errors) {
                if (error.code.equals(errorCode)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public String getType() {
        return type;
    }

    public boolean hasChallenge(final String code) {
        final Challenge challenge = findChallenge(code);
        return challenge != null;
    }

    public boolean hasDeepLink() {
        final String deepLink = getDeepLink();
        return deepLink != null;
    }

    /**
     * Returns a boxed Boolean, but the expression is a primitive boolean, so the result is never
     * null.
     */
    public Boolean hasTrackingId() {
        return embedded != null && embedded.login != null && embedded.login.trackingId != null;
    }

    /**
     * Treats an empty string as absent, whereas hasTrackingId checks only for null.
     */
    public boolean hasAuthenticationId() {
        return !TextUtils.isEmpty(getAuthenticationId());
    }

    @Model
    public static class Embedded {

        public ChallengeResponseResource next;

        public LoginTransactionResource login;

    }

    @Model
    public static class Error {

        public String code;
        public String cause;
        public Map<String, String> hints;

        public Error(final String code, final String cause, final Map<String, String> hints) {
            this.code = code;
            this.cause = cause;
            this.hints = hints;
        }

    }

    @Model
    public static class Challenge {

        public String code;
        public JsonObject data;
        public String url;
        @SerializedName("deeplink")
        public String deepLink;

        @SerializedName("cancel_param_name")
        public String cancelParamName;

        @SerializedName("redirection_param_name")
        public String redirectionParamName;

        public String callbackUrl;
    }

    @Model
    public static class Response {

        public String code;
        public Boolean remember;
        public JsonObject answer;
        public Boolean rechallenge;

        public RequestContextResource context;

        /**
         * Gson uses this no-arg constructor as well, so a deserialized response has a fresh
         * context unless the JSON sets that field.
         */
        public Response() {
            context = new RequestContextResource();
        }

        public Response(final String code, final JsonObject answer) {
            this();
            this.code = code;
            this.answer = answer;
        }

        /**
         * True for a missing answer and for an empty object such as {}.
         */
        public boolean isAnswerEmpty() {
            return answer == null || answer.entrySet().isEmpty();
        }
    }

}
